/*
 * Book grid over BookIndexAdapter whose contents are replaced wholesale on each update.
 */
package com.melrinix.freereader.tools;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tormevex.tbook.online.BookIndexAdapter;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Book grid whose list is replaced on each update.
 */
class BookGridAdapter<T> extends BookIndexAdapter<T> {

    BookGridAdapter(FragmentActivity activity, List<Book> books) {
        super(activity, books);
    }

    void setTitleView(TextView titleView) {
        // Passes the title view to the base adapter's setEditTitle.
        setEditTitle(titleView);
    }

    void updateData(List<Book> newBooks) {
        // Clears before adding, so no old books stay; an empty list leaves the grid empty.
        clear();
        addBooks(newBooks);
    }
}
