/*
 * Calls SettingActivity.downloadApp for the AppUpdate given at construction, passing its title and
 * version code joined by a space. For example, title "Reader" and code 12 give "Reader 12".
 */
package com.melrinix.freereader;

import android.view.View;

import com.tormevex.appupdate.AppUpdate;

class SettingUpdateInfoClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AppUpdate update;

    SettingUpdateInfoClickListener(SettingActivity activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        activity.downloadApp(update.getTitle() + " " + update.getVerCode());
    }
}
