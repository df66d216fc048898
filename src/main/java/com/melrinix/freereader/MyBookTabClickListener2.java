package com.melrinix.freereader;

import android.view.View;

/**
 * Click handler that always selects tab 0.
 */
class MyBookTabClickListener2 implements View.OnClickListener {
    final MyBookTabFragment fragment;

    MyBookTabClickListener2(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.selectTab(0);
    }
}
