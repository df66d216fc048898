/*
 * Handles the default-books reply for one of two owners. The constructor used decides which field
 * is non-null: the shelf saves each book as a favourite and reloads, while discovery replaces its
 * list, caches it under "txtbook_ds_discovery", and stops its refresh spinner.
 */
package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

/**
 * Receives the default books: the shelf saves them as favourites once, on the first start; the
 * discovery page lists them and caches them for its next start.
 */
class DefaultBooksListener implements HttpModuleHandleListener {
    /**
     * Exactly one of these two fields is set; onComplete and onFail branch on them.
     */
    final MyTxtBookFragment shelfFragment;
    final TxtNovelBookDiscoveryFragment discoveryFragment;

    DefaultBooksListener(MyTxtBookFragment shelfFragment) {
        this.shelfFragment = shelfFragment;
        this.discoveryFragment = null;
    }

    DefaultBooksListener(TxtNovelBookDiscoveryFragment discoveryFragment) {
        this.shelfFragment = null;
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onComplete(Object request, Object result) {
        List<Book> books = (List<Book>) result;
        if (shelfFragment != null) {
            for (Book book : books) {
                BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
            }
            // Set after all the books are saved and before the shelf reloads them.
            BookDataMan.getBookDataMan().setFirstDefaultBookIndex(1);
            shelfFragment.reloadShelf();
        } else {
            // The list is cleared, refilled and the adapter notified, in that order, so the list
            // shows only the new books.
            discoveryFragment.books.clear();
            discoveryFragment.books.addAll(books);
            discoveryFragment.adapter.notifyDataSetChanged();
            BookDataMan.getBookDataMan().saveBooks("txtbook_ds_discovery", books);
            discoveryFragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFail(Object request, String msg) {
        // Only discovery has a spinner to stop; a failure on the shelf does nothing.
        if (discoveryFragment != null) {
            discoveryFragment.refreshLayout.setRefreshing(false);
        }
    }
}
