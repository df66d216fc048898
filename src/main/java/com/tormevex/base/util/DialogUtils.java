/*
 * Builds and shows a confirm dialog whose ok button runs a caller's listener.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class DialogUtils {

    /**
     * A confirm dialog: the ok button runs okListener; both buttons close it.
     */
    public static void showConfirmNormalDia(String title, String msg, String ok, String cancel, Activity activity, final View.OnClickListener okListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.show();
        // getButton works only after show, so the ok listener is replaced here. Once it is
        // replaced, the dialog no longer closes on its own when ok is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed by hand before okListener runs, because the replaced
                // listener dropped the automatic dismiss.
                dialog.dismiss();
                okListener.onClick(v);
            }
        });
    }
}
