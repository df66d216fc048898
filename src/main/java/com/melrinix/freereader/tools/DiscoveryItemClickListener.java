package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail of a tapped book. The position counts the header and any ads, so the item is
 * taken from the list itself; header and ad rows are not books and are ignored.
 */
class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {
    final TxtNovelBookDiscoveryFragment fragment;

    DiscoveryItemClickListener(TxtNovelBookDiscoveryFragment fragment) {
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
