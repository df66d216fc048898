/*
 * Fills the search screen's hotword list from the server reply.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.BookCategoryItem;

import java.util.List;

/**
 * Shows the hotwords of the search screen.
 */
class HotwordsListener implements HttpModuleHandleListener {
    final TxtNovelQueryBookActivity activity;

    HotwordsListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object request, Object result) {
        // Replaces the shared list's contents in place, then notifies the adapter so the panel
        // redraws.
        activity.hotwords.clear();
        activity.hotwords.addAll((List<BookCategoryItem>) result);
        activity.hotwordAdapter.notifyDataSetChanged();
    }

    /**
     * On failure, the hotwords already shown stay.
     */
    @Override
    public void onFail(Object request, String msg) {
    }
}
