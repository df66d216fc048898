/*
 * Mall tab click listener whose click does nothing. Attaching it makes a view clickable, so the
 * tap stops there.
 */
package com.melrinix.freereader;

import android.view.View;

class MallFragmentEmptyClickListener implements View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallFragmentEmptyClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
