/*
 * Passes a click on the mall tab fragment's header to AppForwardHelper.handleTabHeaderClick with
 * the hosting activity, which is null while the fragment is detached.
 */
package com.melrinix.freereader;

import android.view.View;

class MallFragmentClickListener implements View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallFragmentClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppForwardHelper.handleTabHeaderClick(fragment.getActivity());
    }
}
