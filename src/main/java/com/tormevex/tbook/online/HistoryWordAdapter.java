/*
 * Lists plain strings, one per row, in a single row layout whose title view shows the string.
 * getView inflates a row only when no recycled view is given and keeps the title view in a holder
 * stored in the view's tag.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;

import java.util.List;

public class HistoryWordAdapter<T> extends AbstractListAdapter<String> {

    public HistoryWordAdapter(Context context, List<String> items) {
        super(context, items);
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        return inflater.inflate(ResourceIds.layout.rbook_news_query_history_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.createView(position, parent);

            ViewHolder viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.id.title);
                convertView.setTag(viewHolder);
            }
        }

        String item = this.getItem(position);

        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.title.setText(item);
        }

        return convertView;
    }

    /**
     * Only title is looked up and set in this adapter; the other fields are never filled here.
     */
    class ViewHolder {
        View bgPanel;
        TextView title;
        ImageView mainimage;
        ImageView operateIcon;
        TextView label1;
        TextView label2;
    }
}
