/*
 * Search-screen button that clears the saved query keywords and redraws the history.
 */
package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.tbook.online.data.HistoryDataMan;

/**
 * Empties the search history.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    final TxtNovelQueryBookActivity activity;

    ClearHistoryClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HistoryDataMan.getHistoryDataMan().clearHistoryBookQueryKeywords();
        // Runs after the clear, so the visible history matches the emptied store.
        activity.refreshHistory();
    }
}
