package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.TxtBookBrowserActivity;

/**
 * Opens the tapped shelf book in the reader; ad cells are not shelf items and are left alone.
 */
class ShelfItemClickListener implements AdapterView.OnItemClickListener {
    final MyTxtBookFragment fragment;

    ShelfItemClickListener(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, so header or ad rows give objects that are not
        // ShelfItems and are skipped.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ShelfItem) {
            TxtBookBrowserActivity.openByBookId(((ShelfItem) item).book.getId(), fragment.getActivity());
        }
    }
}
