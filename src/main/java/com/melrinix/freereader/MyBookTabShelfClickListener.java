package com.melrinix.freereader;

import android.view.View;

/**
 * The catalogue button of the book tab selects tab 0, the shelf.
 */
class MyBookTabShelfClickListener implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabShelfClickListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // This depends on the shelf staying first in MyBookTabFragment's tab order.
        this.fragment.selectTab(0);
    }
}
