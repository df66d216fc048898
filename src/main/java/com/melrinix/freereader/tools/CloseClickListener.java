package com.melrinix.freereader.tools;

import android.view.View;

/**
 * Clears the keyword and the results and shows the hotword panel again.
 */
class CloseClickListener implements View.OnClickListener {
    final TxtNovelQueryBookActivity activity;

    CloseClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryInput.setText("");
        activity.clearResults();
        // Load-more is turned off while there is no keyword, so a pull cannot fetch another page
        // of results.
        activity.resultList.setPullLoadEnable(false);
        activity.hotwordPanel.setVisibility(View.VISIBLE);
    }
}
