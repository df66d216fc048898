/*
 * Selects the mall fragment's first tab, index 0, when clicked; MallTabSecondClickListener does
 * the same for index 1.
 */
package com.melrinix.freereader;

import android.view.View;

class MallTabFirstClickListener implements View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallTabFirstClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(0);
    }
}
