package com.melrinix.freereader;

import android.view.View;

/**
 * The search button of the book tab's header opens the search screen.
 */
class MyBookTabSearchClickListener implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabSearchClickListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This shares the main page's search action, so both headers open the same screen.
        AppForwardHelper.handleTabHeaderClick(fragment.getActivity());
    }
}
