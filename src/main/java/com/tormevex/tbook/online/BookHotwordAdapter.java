/*
 * Binds each hotword category to a row reused from the query history layout, writing the
 * category's name into that row's title view; AbstractListAdapter holds and serves the list
 * itself.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;

import java.util.List;

/**
 * Hotwords of the search screen, one word per cell like the history words.
 */
public class BookHotwordAdapter<T> extends AbstractListAdapter<BookCategoryItem> {

    public BookHotwordAdapter(Context context, List<BookCategoryItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing recycled view inflates a new row, detached from parent until the list
        // adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.rbook_news_query_history_row, parent, false);
        }
        ((TextView) convertView.findViewById(ResourceIds.id.title)).setText(getItem(position).getName());
        return convertView;
    }
}
