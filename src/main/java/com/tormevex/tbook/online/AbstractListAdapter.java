/*
 * Serves the given list itself, and subclasses build the rows in getView. clear() empties that
 * same list, so the caller's list changes too.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    private final Context context;
    protected List<T> items;

    public AbstractListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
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
        // The position doubles as the id, so an id changes when items move.
        return position;
    }

    /**
     * The adapter is not notified here; the caller must call notifyDataSetChanged.
     */
    public void clear() {
        items.clear();
    }
}
