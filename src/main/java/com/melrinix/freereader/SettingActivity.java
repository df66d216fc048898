/*
 * Settings screen whose onCreate binds each button to its own listener; every onResume asks
 * AppUpdateDataMan for the latest app release through a check listener. refreshUpdateInfo and
 * handleUpdate compare a release's version code with the installed app through
 * AndroidUtils.isUpdate. A newer release updates the status text or opens a confirm dialog, and
 * downloadApp fetches the package from latestUpdate's URL.
 */
package com.melrinix.freereader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.market.MarketHelper;
import com.tormevex.settings.SettingsNavigator;

public class SettingActivity extends ETActivity {
    /**
     * The latest release known to this screen; refreshUpdateInfo shows nothing while it is null,
     * and downloadApp reads its URL.
     */
    AppUpdate latestUpdate;
    private TextView updateInfoText;
    private View updateAppButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.quickreader_settings);
        updateAppButton = findViewById(R.id.updateAppBtn);
        updateInfoText = (TextView) findViewById(R.id.updateInfo);

        agreementButton = findViewById(R.id.xieyiBtn);
        agreementButton.setOnClickListener(new SettingUserAgreementClickListener(this));

        updateAppButton.setOnClickListener(new SettingUpdateClickListener(this));

        findViewById(R.id.marketBtn).setOnClickListener(new SettingMarketClickListener(this));
        findViewById(R.id.feedbackBtn).setOnClickListener(new SettingFeedbackClickListener(this));

        findViewById(R.id.downloadBtn)
                .setOnClickListener(new SettingDownloadBookClickListener(this));

        findViewById(R.id.exitBtn).setOnClickListener(new SettingEmptyClickListener(this));

    }

    public void toMarket(View v) {
        MarketHelper.toMarket(this);
    }

    public void toFeedBack(View v) {
        SettingsNavigator.toFeedback(this);
    }

    public void checkForUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new SettingUpdateCheckListener(this));
    }

    public void toAbout(View v) {
        SettingsNavigator.toAbout(this);
    }
    private View agreementButton;

    public void refreshUpdateInfo() {
        // Null means no release info yet, so the status text is left unchanged.
        if (latestUpdate != null) {
            int vercode = latestUpdate.getVerCode();
            String ver = latestUpdate.getVer();
            boolean needUpdate = AndroidUtils.isUpdate(vercode, SettingActivity.this);
            if (needUpdate) {
                updateInfoText.setText("发现新版本" + ver);

            } else {
                updateInfoText.setText("已是最新版本");
            }
        }
    }

    /**
     * Unlike refreshUpdateInfo, this uses the release it is given rather than latestUpdate; with
     * no newer version it does nothing.
     */
    public void handleUpdate(final AppUpdate appUpdate) {
        int vercode = appUpdate.getVerCode();
        boolean needUpdate = AndroidUtils.isUpdate(vercode, SettingActivity.this);
        if (needUpdate) {
            showUpdateDialog(appUpdate);
        }
    }

    private void showUpdateDialog(final AppUpdate update) {
        // The dialog title joins the release title and version code, and its confirm listener
        // receives the same release object.
        DialogUtils.showConfirmNormalDia("发现新版本：" + update.getTitle() + " " + update.getVerCode(),
                update.getRemark(), "升级", "取消", SettingActivity.this,
                new SettingUpdateInfoClickListener(this, update));
    }

    private AppDData appDownloadData;

    public void downloadApp(String updateTitle) {
        // A download still in progress blocks a second one and shows a toast instead; otherwise a
        // new AppDData replaces the old one.
        if ((appDownloadData != null) && appDownloadData.isDownloading()) {

            ToastUtils.show(SettingActivity.this, "已在下载了，请稍后!");
        } else {
            // Falls back to a fixed default name when the configured app name is null.
            String name = UserConfig.APP_NAME != null ? UserConfig.APP_NAME : "未命名";
            // Uses latestUpdate's URL and ignores the updateTitle parameter, so latestUpdate must be
            // set before this is called.
            appDownloadData = new AppDData(latestUpdate.getUrl(), name);
            AppDownload appDownload = new AppDownload(this, appDownloadData);
            appDownload.startDownload();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen checks for an update again.
        checkForUpdate();
    }

}
