/*
 * Calls the activity's hideSystemUI when a dialog is cancelled, so the system bars are hidden
 * again afterwards.
 */
package com.tormevex.tbook.online;

import android.content.DialogInterface;

class HideSystemUiOnCancelListener implements DialogInterface.OnCancelListener{
    final TxtBookBrowserActivity activity;
    HideSystemUiOnCancelListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideSystemUI();
    }
}
