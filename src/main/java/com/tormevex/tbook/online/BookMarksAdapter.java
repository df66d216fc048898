package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormevex.tbook.local.util.ViewUtils;
import com.tormevex.tbook.online.data.BookMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The drawer's bookmark list: each row shows the bookmark's label and when it was added.
 */
class BookMarksAdapter<T extends BookMark> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String bookId;

    BookMarksAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * null outside the list, e.g. for -1, the header's position less one.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = (int) ViewUtils.dpToPx(context, 12);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.parseColor("#666666"));
        }
        T mark = items.get(position);
        view.setText(mark.getLabel() + "\n" + dateFormat.format(new Date(mark.getTime())));
        return view;
    }
}
