package com.melrinix.freereader;

import android.content.Intent;
import android.view.View;

/**
 * The "me" button of the book tab's header opens the settings screen.
 */
class MyBookTabSettingsClickListener implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabSettingsClickListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity is the context, so the fragment must be attached when clicked.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
    }
}
