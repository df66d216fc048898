package com.melrinix.freereader.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Loads the related words of the typed text; the close button shows only while there is text.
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
        String word = s.toString().trim();
        if (word.length() > 0) {
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.loadRelativeWords(word);
        } else {
            activity.closeButton.setVisibility(View.GONE);
            activity.relativeWords.clear();
            activity.relativeAdapter.notifyDataSetChanged();
        }
    }
}
