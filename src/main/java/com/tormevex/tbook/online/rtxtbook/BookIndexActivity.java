package com.tormevex.tbook.online.rtxtbook;

import android.app.Activity;

import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Browses a book: opens it in the reader.
 */
public class BookIndexActivity {

    public static void browseBook(Activity activity, Book book) {
        TxtBookBrowserActivity.openBookActivity(book, activity);
    }
}
