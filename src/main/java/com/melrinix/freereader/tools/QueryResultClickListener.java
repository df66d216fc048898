package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail of a tapped search result; list header and ad rows are ignored.
 */
class QueryResultClickListener implements AdapterView.OnItemClickListener {
    final TxtNovelQueryBookActivity activity;

    QueryResultClickListener(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Book) {
            Book book = (Book) item;
            BookDetailActivity.toBookDetailActivity(activity, book.getId(), book.getTitle(), book);
        }
    }
}
