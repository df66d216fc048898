/*
 * Item click handler for the related-word list, which fills the keyword box and starts a search.
 */
package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped related word becomes the keyword and is searched.
 */
class RelativeWordClickListener implements AdapterView.OnItemClickListener {
    final TxtNovelQueryBookActivity activity;

    RelativeWordClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes relativeWords directly, so it must match the adapter's rows.
        activity.queryInput.setText(activity.relativeWords.get(position));
        activity.startSearch();
    }
}
