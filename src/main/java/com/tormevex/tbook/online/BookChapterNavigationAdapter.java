package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.local.util.ViewUtils;
import com.tormevex.tbook.online.data.BookChapter;

import java.util.List;

/**
 * The drawer's chapter list; the chapter being read is shown in the highlight colour.
 */
class BookChapterNavigationAdapter<T extends BookChapter> extends AbstractListAdapter<T> {
    private ListView listView;
    /**
     * Starts at 0, so the first chapter is highlighted until set.
     */
    private int selectIndex;

    BookChapterNavigationAdapter(Context context, List<T> items) {
        super(context, items);
    }

    void setListView(ListView listView) {
        this.listView = listView;
    }

    void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * Scrolls the list to the chapter being read.
     */
    void refreshTop() {
        // setListView must have been called first.
        listView.setSelection(selectIndex);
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
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(getContext());
            int padding = (int) ViewUtils.dpToPx(getContext(), 12);
            view.setPadding(padding, padding, padding, padding);
        }
        // getView gets only positions below getCount, so items is read directly.
        view.setText(items.get(position).getName());
        // Set on every bind, since a recycled row keeps its last colour.
        view.setTextColor(Color.parseColor(position == selectIndex ? "#ff757a" : "#666666"));
        return view;
    }
}
