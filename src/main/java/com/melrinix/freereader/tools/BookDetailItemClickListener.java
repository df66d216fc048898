package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail of a tapped book. The position counts the list's header and any ads, so the
 * item is taken from the list itself; header and ad rows are not books and are ignored.
 */
class BookDetailItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // instanceof also rejects a null item, so header, ad and empty rows are all skipped.
        if (item instanceof Book) {
            Book book = (Book) item;
            // The Book itself is passed along with its id and title.
            BookDetailActivity.toBookDetailActivity(parent.getContext(), book.getId(), book.getTitle(), book);
        }
    }
}
