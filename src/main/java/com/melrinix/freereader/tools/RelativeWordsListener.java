package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.RelativeKeywords;

/**
 * Shows the related words of the typed word. An answer for a word that is no longer the input
 * is dropped.
 */
class RelativeWordsListener implements HttpModuleHandleListener {
    final TxtNovelQueryBookActivity activity;
    private final String word;

    RelativeWordsListener(TxtNovelQueryBookActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onComplete(Object request, Object result) {
        // The word is compared with the trimmed input, as QueryTextWatcher trims the word it
        // requests. An older answer that arrives late is dropped.
        if (result == null || !word.equals(activity.queryInput.getText().toString().trim())) {
            return;
        }
        activity.relativeWords.clear();
        // An answer without data clears the list rather than keeping the previous words.
        if (((RelativeKeywords) result).getDatas() != null) {
            activity.relativeWords.addAll(((RelativeKeywords) result).getDatas());
        }
        activity.relativeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Object request, String msg) {
    }
}
