/*
 * Item click handler for the hotword list: the tapped hotword's name goes into the keyword box and
 * a search is started on it.
 */
package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped hotword becomes the keyword and is searched.
 */
class TopicClickListener implements AdapterView.OnItemClickListener {
    final TxtNovelQueryBookActivity activity;

    TopicClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes hotwords by position directly.
        activity.queryInput.setText(activity.hotwords.get(position).getName());
        activity.startSearch();
    }
}
