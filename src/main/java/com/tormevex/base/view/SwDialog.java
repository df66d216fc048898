/*
 * Wraps AlertDialog with a fixed positive button and a fixed negative button. Their clicks go to
 * the optional listeners. The handlers read the listener fields at click time, so setOkListener
 * and setCancelListener may be called at any point before the click.
 */
package com.tormevex.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and ok / cancel buttons, each running its listener.
 */
public class SwDialog extends AlertDialog {

    public interface OkListener {
        void onOkClick(DialogInterface dialog);
    }

    public interface CancelListener {
        void onCancelClick(DialogInterface dialog);
    }

    public interface DialogListener {
        void handle();
    }

    private OkListener okListener;
    private CancelListener cancelListener;

    public SwDialog(Context context, String title, String msg) {
        super(context);
        setTitle(title);
        setMessage(msg);
        // The labels are fixed in the constructor; only the actions can be changed later.
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is optional; with none set, pressing the button just closes the
                // dialog through AlertDialog's own button handling.
                if (okListener != null) {
                    okListener.onOkClick(dialog);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick(dialog);
                }
            }
        });
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
