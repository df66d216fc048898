package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BooksList;

import java.util.List;

/**
 * Appends one page of the latest list. Loading more stays on while pages bring books and turns
 * off at the first empty page.
 */
class QueryBooksListener implements HttpModuleHandleListener {
    final QuerySpecialTypeBookLastestFragment fragment;

    QueryBooksListener(QuerySpecialTypeBookLastestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object request, Object result) {
        // A null result counts as an empty page.
        List<Book> books = result == null ? null : ((BooksList) result).getDatas();
        boolean more = books != null && books.size() > 0;
        if (more) {
            fragment.bookAdapter.addBooks(books);
        }
        // This is set from every result, so a page with books turns loading more back on after an
        // earlier empty one.
        fragment.listView.setPullLoadEnable(more);
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onFail(Object request, String msg) {
        // A failure keeps the current load-more setting; only the loading indicator stops.
        fragment.listView.stopLoadMore();
    }
}
