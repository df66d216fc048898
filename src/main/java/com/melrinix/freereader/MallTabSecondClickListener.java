/*
 * Selects the mall fragment's second tab, index 1, when clicked; MallTabFirstClickListener does
 * the same for index 0.
 */
package com.melrinix.freereader;

import android.view.View;

class MallTabSecondClickListener implements View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallTabSecondClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(1);
    }
}
