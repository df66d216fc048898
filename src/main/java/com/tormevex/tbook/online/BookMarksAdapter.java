package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.tbook.local.util.ViewUtils;
import com.tormevex.tbook.online.data.BookMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The drawer's bookmark list: each row shows the bookmark's label and when it was added.
 */
class BookMarksAdapter<T extends BookMark> extends AbstractListAdapter<T> {
    /**
     * One formatter per adapter; SimpleDateFormat is not thread-safe, and here it is only used
     * from getView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    BookMarksAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * The rows are the given list's own bookmarks, so the book id is not needed.
     */
    void setBookId(String bookId) {
    }

    /**
     * null outside the list, e.g. for -1, the header's position less one.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, so a recycled view is cast directly; padding and colour are
        // set only when a new one is made.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(getContext());
            // 12 dp in pixels, e.g. 36 px at density 3.
            int padding = (int) ViewUtils.dpToPx(getContext(), 12);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.parseColor("#666666"));
        }
        T mark = items.get(position);
        // Label and time on two lines; getTime is taken as ms since the epoch, as Date expects.
        view.setText(mark.getLabel() + "\n" + dateFormat.format(new Date(mark.getTime())));
        return view;
    }
}
