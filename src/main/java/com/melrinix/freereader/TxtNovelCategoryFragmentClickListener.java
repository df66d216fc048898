/*
 * Passes a click on the category fragment's header to AppForwardHelper.handleTabHeaderClick with
 * the hosting activity, which is null while the fragment is detached.
 */
package com.melrinix.freereader;

import android.view.View;

import com.melrinix.freereader.tools.TxtNovelBookCategoryFragment;

class TxtNovelCategoryFragmentClickListener implements View.OnClickListener {
    final TxtNovelBookCategoryFragment fragment;

    TxtNovelCategoryFragmentClickListener(TxtNovelBookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        AppForwardHelper.handleTabHeaderClick(fragment.getActivity());
    }
}
