/*
 * Forwards a settings click, together with the clicked view, to SettingActivity.toFeedBack.
 */
package com.melrinix.freereader;

import android.view.View;

class SettingFeedbackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toFeedBack(v);
    }
}
