/*
 * Click handler that only calls the activity's startSearch; neither the clicked view nor any text
 * is passed along.
 */
package com.melrinix.freereader.tools;

import android.view.View;

/**
 * Search button: searches the typed keyword.
 */
class QueryButtonClickListener implements View.OnClickListener {
    final TxtNovelQueryBookActivity activity;

    QueryButtonClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSearch();
    }
}
