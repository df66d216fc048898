/*
 * Grid adapter for the shelf: it keeps the list it was built with and draws each item's book with
 * BookIndexAdapter's shared book cell binding.
 */
package com.melrinix.freereader.tools;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.tbook.online.AbstractListAdapter;
import com.tormevex.tbook.online.BookIndexAdapter;

import java.util.List;

/**
 * Shelf grid over the fragment's item list; cells are BookIndexAdapter's book cells.
 */
class ShelfGridAdapter<T extends ShelfItem> extends AbstractListAdapter<T> {

    ShelfGridAdapter(FragmentActivity activity, List<T> items) {
        super(activity, items);
    }

    void setItems(List<T> newItems) {
        // newItems must be a different list from items, or clearing first would leave the grid
        // empty.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return BookIndexAdapter.bindBook(getContext(), convertView, parent, items.get(position).book);
    }
}
