package com.melrinix.freereader;

import android.view.View;

/**
 * Click handler for the second header of the book tab; a click does nothing.
 */
class MyBookTabSecondClickListener implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabSecondClickListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
