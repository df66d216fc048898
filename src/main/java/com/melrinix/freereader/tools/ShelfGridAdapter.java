package com.melrinix.freereader.tools;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormevex.tbook.online.BookIndexAdapter;

import java.util.List;

/**
 * Shelf grid over the fragment's item list; cells are BookIndexAdapter's book cells.
 */
class ShelfGridAdapter<T extends ShelfItem> extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<T> items;

    ShelfGridAdapter(FragmentActivity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return BookIndexAdapter.bindBook(activity, convertView, parent, items.get(position).book);
    }
}
