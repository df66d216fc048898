package com.melrinix.freereader;

import android.view.View;

/**
 * Click handler for the first header of the book tab; passes the fragment's current activity on.
 */
class MyBookTabFirstClickListener implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabFirstClickListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppForwardHelper.handleTabHeaderClick(fragment.getActivity());
    }
}
