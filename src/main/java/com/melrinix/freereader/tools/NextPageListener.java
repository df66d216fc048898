/*
 * Handles the reply to a next-page search request, working on the activity's loading flag, page
 * counter, result adapter and list. Both outcomes clear the flag and stop the load-more footer;
 * only a non-empty reply appends books and advances the page.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BooksList;

import java.util.List;

/**
 * Appends the next page of search results; an empty page is the last one and turns loading more
 * off.
 */
class NextPageListener implements HttpModuleHandleListener {
    final TxtNovelQueryBookActivity activity;

    NextPageListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object request, Object result) {
        activity.loading = false;
        // A null result counts as an empty page.
        List<Book> books = result == null ? null : ((BooksList) result).getDatas();
        if (books != null && books.size() > 0) {
            activity.resultAdapter.addBooks(books);
            activity.page++;
        } else {
            activity.resultList.setPullLoadEnable(false);
        }
        activity.resultList.stopLoadMore();
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.loading = false;
        activity.resultList.stopLoadMore();
    }
}
