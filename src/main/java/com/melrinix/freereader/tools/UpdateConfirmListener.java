/*
 * Click handler for the update dialog's confirm button; it keeps the AppUpdate the dialog was
 * shown for and passes its download url to the fragment.
 */
package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.appupdate.AppUpdate;

/**
 * The update dialog's upgrade button starts the download.
 */
class UpdateConfirmListener implements View.OnClickListener {
    final MyTxtBookFragment fragment;
    final AppUpdate update;

    UpdateConfirmListener(MyTxtBookFragment fragment, AppUpdate update) {
        this.fragment = fragment;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        fragment.downloadUpdate(update.getUrl());
    }
}
