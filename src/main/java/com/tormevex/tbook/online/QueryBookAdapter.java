package com.tormevex.tbook.online;

import android.content.Context;

import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Book rows of the search and latest lists; the row (title, author, subtitle, cover, save and
 * type buttons) is the one HistoryReadAdapter draws.
 */
public class QueryBookAdapter extends HistoryReadAdapter {

    public QueryBookAdapter(Context context, List<Book> books) {
        super(context, books);
    }

    public void addBooks(List<Book> books) {
        // Appends without dropping duplicates, unlike BookIndexAdapter.addBooks; pass only books
        // not yet listed.
        items.addAll(books);
        notifyDataSetChanged();
    }
}
