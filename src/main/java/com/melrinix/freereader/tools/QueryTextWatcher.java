package com.melrinix.freereader.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing goes back to the word panel (also after a search) and loads the related words of the
 * typed text.
 */
class QueryTextWatcher implements TextWatcher {
    final TxtNovelQueryBookActivity activity;

    QueryTextWatcher(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The word is trimmed, so input of only spaces clears the related words instead of
        // requesting them.
        String word = s.toString().trim();
        // The panel is shown on every change, including the clearing path and after a search.
        activity.hotwordPanel.setVisibility(View.VISIBLE);
        if (word.length() > 0) {
            activity.loadRelativeWords(word);
        } else {
            activity.relativeWords.clear();
            activity.relativeAdapter.notifyDataSetChanged();
        }
    }
}
