/*
 * Opens the special-type query screen for the stored query type, passing the text the fragment's
 * lastestText view shows at click time, not at construction.
 */
package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;

class BookTypeClickListener implements View.OnClickListener {
    final QuickReaderBookTopFragment fragment;
    private final String queryType;

    BookTypeClickListener(QuickReaderBookTopFragment fragment, String queryType) {
        this.fragment=fragment;
        this.queryType = queryType;
    }

    @Override
    public void onClick(View v) {
        BookForwardHelper.toQuerySpecialTypeBookActivity(fragment.getActivity(),queryType, fragment.lastestText.getText().toString());
    }
}
