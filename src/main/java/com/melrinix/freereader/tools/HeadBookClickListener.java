package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail of a book in the top page's header pager.
 */
class HeadBookClickListener implements View.OnClickListener {
    private final Book book;

    /**
     * Only the book is kept, and the adapter argument is not stored.
     */
    HeadBookClickListener(QuickReaderBookTopFragment.HeadPagerAdapter adapter, Book book) {
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context opens the detail screen.
        BookDetailActivity.toBookDetailActivity(v.getContext(), book.getId(), book.getTitle(), book);
    }
}
