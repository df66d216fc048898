/*
 * Search-screen history list handler: the tapped word fills the input and the search runs.
 */
package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped history word becomes the keyword and is searched again.
 */
class HistoryWordClickListener implements AdapterView.OnItemClickListener {
    final TxtNovelQueryBookActivity activity;

    HistoryWordClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the history list's items to be Strings.
        activity.queryInput.setText((String) parent.getItemAtPosition(position));
        activity.startSearch();
    }
}
