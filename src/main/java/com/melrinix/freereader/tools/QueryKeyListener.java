package com.melrinix.freereader.tools;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the keyword box searches; the key is consumed so no new line is typed.
 */
class QueryKeyListener implements View.OnKeyListener {
    final TxtNovelQueryBookActivity activity;

    QueryKeyListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of Enter are consumed, but only the up starts the search, so
        // one press searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.startSearch();
            }
            return true;
        }
        return false;
    }
}
