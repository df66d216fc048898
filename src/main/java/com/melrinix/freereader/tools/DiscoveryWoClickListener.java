package com.melrinix.freereader.tools;

import android.content.Intent;
import android.view.View;

import com.melrinix.freereader.SettingActivity;

/**
 * The "me" button of the discovery header opens the settings screen.
 */
class DiscoveryWoClickListener implements View.OnClickListener {
    final TxtNovelBookDiscoveryFragment fragment;

    DiscoveryWoClickListener(TxtNovelBookDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This opens the same settings screen as the book tab's "me" button, and needs the
        // fragment attached.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
    }
}
