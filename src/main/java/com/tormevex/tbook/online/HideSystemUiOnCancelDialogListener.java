/*
 * Calls the activity's hideSystemUI whenever the dialog it is attached to is cancelled, so the
 * system bars are hidden again.
 */
package com.tormevex.tbook.online;

import android.content.DialogInterface;

class HideSystemUiOnCancelDialogListener implements DialogInterface.OnCancelListener{
    final TxtBookBrowserActivity activity;
    HideSystemUiOnCancelDialogListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.hideSystemUI();
    }
}
