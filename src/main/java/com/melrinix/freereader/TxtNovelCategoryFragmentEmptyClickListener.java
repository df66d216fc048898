/*
 * Category fragment click listener whose click does nothing. Attaching it makes a view clickable,
 * so the tap stops there.
 */
package com.melrinix.freereader;

import android.view.View;

import com.melrinix.freereader.tools.TxtNovelBookCategoryFragment;

class TxtNovelCategoryFragmentEmptyClickListener implements View.OnClickListener {
    final TxtNovelBookCategoryFragment fragment;

    TxtNovelCategoryFragmentEmptyClickListener(TxtNovelBookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

    }
}
