/*
 * Each row is one padded TextView with "user：title" on the first line and the subtitle on the
 * second. Recycled rows are reused, so padding is set only when a view is first created.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Comment rows under the book detail: user name, title and text of each message.
 */
public class BookDetailMsgAdapter extends AbstractListAdapter<BookMsg> {

    public BookDetailMsgAdapter(Context context, List<BookMsg> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(getContext());
            // 12 dp in pixels, e.g. 36 px at density 3.
            int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
        }
        BookMsg msg = getItem(position);
        tv.setText(msg.getUserName() + "：" + msg.getTitle() + "\n" + msg.getSubtitle());
        return tv;
    }
}
