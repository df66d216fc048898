/*
 * Static helpers that open the about dialog and the feedback dialog over a given Activity. toAbout
 * shows the app's label and version name. toFeedback collects text in an EditText and, on send,
 * passes it to AppUpdateDataMan.sendFeedback, reporting the result with a toast.
 */
package com.tormevex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

/**
 * The about and feedback screens of the settings page.
 */
public class SettingsNavigator {

    public static void toAbout(Activity act) {
        // Stays empty if the package lookup fails, so the dialog still opens, just with no version
        // number after the label.
        String version = "";
        try {
            version = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(act)
                .setTitle("关于")
                .setMessage(act.getApplicationInfo().loadLabel(act.getPackageManager()) + "\n版本 " + version)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * A text box whose text is sent to the server as feedback.
     */
    public static void toFeedback(final Activity act) {
        final EditText input = new EditText(act);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(4);
        new AlertDialog.Builder(act)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so input made only of spaces counts as empty and nothing
                        // is sent; the dialog still closes, since AlertDialog buttons dismiss on
                        // click.
                        String content = input.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(act, "请输入内容");
                            return;
                        }
                        AppUpdateDataMan.getAppUpdateDataMan().sendFeedback(content, new HttpModuleHandleListener() {
                            @Override
                            public void onComplete(Object request, Object result) {
                                // Both callbacks only show a toast; the typed text is not kept, so
                                // after a failure the user has to type it again.
                                ToastUtils.show(act, "感谢您的反馈");
                            }

                            @Override
                            public void onFail(Object request, String msg) {
                                ToastUtils.show(act, "发送失败，请重试");
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
