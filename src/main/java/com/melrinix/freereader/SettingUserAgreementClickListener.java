/*
 * Opens the user agreement page in the web screen. The current UserConfig.product is appended as
 * the p query parameter, and the title is 使用协议 ("terms of use").
 */
package com.melrinix.freereader;

import android.view.View;

import com.tormevex.base.ForwardHelper;
import com.tormevex.base.UserConfig;

class SettingUserAgreementClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingUserAgreementClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ForwardHelper.toWebActivity(activity, "http://terms.example/txtreader.html?p=" + UserConfig.product, "使用协议");
    }
}
