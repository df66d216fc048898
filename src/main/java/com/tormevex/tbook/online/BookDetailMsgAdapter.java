package com.tormevex.tbook.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Comment rows under the book detail: user name, title and text of each message.
 */
public class BookDetailMsgAdapter extends BaseAdapter {
    private Context context;
    private List<BookMsg> items;

    public BookDetailMsgAdapter(Context context, List<BookMsg> items) {
        this.context = context;
        this.items = items;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookMsg getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int p = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(p, p, p, p);
        }
        BookMsg msg = getItem(position);
        tv.setText(msg.getUserName() + "：" + msg.getTitle() + "\n" + msg.getSubtitle());
        return tv;
    }
}
