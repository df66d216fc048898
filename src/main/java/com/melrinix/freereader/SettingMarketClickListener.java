/*
 * Forwards a settings click, together with the clicked view, to SettingActivity.toMarket.
 */
package com.melrinix.freereader;

import android.view.View;

class SettingMarketClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingMarketClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toMarket(v);
    }
}
