/*
 * Passes the server's latest books to TxtLastestBookFragment.updateBooks and stops the
 * pull-to-refresh.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Shows the server's latest books and ends the pull-to-refresh.
 */
class LastestBooksCallback implements HttpModuleHandleListener {
    final TxtLastestBookFragment fragment;

    LastestBooksCallback(TxtLastestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object request, Object result) {
        fragment.updateBooks((List<Book>) result);
        // Stopped on success and on failure, so the spinner never stays on.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(Object request, String msg) {
        // The books already shown are kept.
        fragment.refreshLayout.setRefreshing(false);
    }
}
