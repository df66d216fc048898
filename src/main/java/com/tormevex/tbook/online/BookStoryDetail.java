/*
 * Forwards to BookDetailActivity with the book's id and title plus the Book itself.
 */
package com.tormevex.tbook.online;

import android.app.Activity;

import com.tormevex.tbook.online.data.Book;

/**
 * Shows a book: its detail page.
 */
public class BookStoryDetail {

    public static void showBook(Activity activity, Book book) {
        BookDetailActivity.toBookDetailActivity(activity, book.getId(), book.getTitle(), book);
    }
}
