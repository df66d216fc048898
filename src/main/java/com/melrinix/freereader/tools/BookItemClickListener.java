package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail page of the tapped latest book; ad cells are not books and are left alone.
 */
class BookItemClickListener implements AdapterView.OnItemClickListener {
    final TxtLastestBookFragment fragment;

    BookItemClickListener(TxtLastestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Book) {
            Book book = (Book) item;
            BookDetailActivity.toBookDetailActivity(fragment.getActivity(), book.getId(), book.getTitle(), book);
        }
    }
}
