package com.tormevex.tbook.online.rtxtbook;

import android.app.Activity;

import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Browses a book: opens it in the reader with its chapters, from the cache or the server.
 */
public class BookIndexActivity {

    public static void browseBook(Activity activity, Book book) {
        // Passes only the id, so book must not be null. The reader takes the chapters from the
        // cache or the server.
        TxtBookBrowserActivity.openByBookId(book.getId(), activity);
    }
}
