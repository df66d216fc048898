/*
 * Re-runs SettingActivity.handleUpdate on the last update stored by SettingUpdateCheckListener.
 * Until a check succeeds, latestUpdate is null and the click does nothing.
 */
package com.melrinix.freereader;

import android.view.View;

class SettingUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.latestUpdate != null) {
            activity.handleUpdate(activity.latestUpdate);
        }
    }
}
