package com.melrinix.freereader.tools;

import com.tormevex.tbook.online.data.Book;

/**
 * One book on the shelf.
 */
public class ShelfItem {
    /**
     * Set once; the shelf listeners read it directly.
     */
    final Book book;

    ShelfItem(Book book) {
        this.book = book;
    }
}
