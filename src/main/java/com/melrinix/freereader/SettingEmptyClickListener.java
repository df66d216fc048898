/*
 * Settings click listener whose click does nothing. Attaching it makes a view clickable, so the
 * tap stops there.
 */
package com.melrinix.freereader;

import android.view.View;

class SettingEmptyClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingEmptyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //nothing
    }
}
