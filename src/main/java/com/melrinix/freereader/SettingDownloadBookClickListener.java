package com.melrinix.freereader;

import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;

/**
 * Opens the book download screen from the settings activity.
 */
class SettingDownloadBookClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDownloadBookClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookForwardHelper.toDownloadBookActivity(activity);

    }
}
