package com.melrinix.freereader.tools;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.HistoryReadAdapter;
import com.tormevex.tbook.online.data.Book;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book list of the top page, drawn like the history list: section title rows (Books without an
 * id, see QuickReaderBookTopFragment.applyMall) use the heading row, books the book row. A title
 * opens its section's book list, a book its detail.
 */
public class BookListAdapter<T> extends HistoryReadAdapter {

    public BookListAdapter(FragmentActivity activity, ArrayList<Book> books) {
        super(activity, books);
    }

    public void updateData(List<Book> books) {
        updateTailNews(books);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a section title and type 0 a book. createView must use the same null-id test,
        // or recycled rows get the wrong layout.
        return items.get(position).getId() == null ? 1 : 0;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Title rows reuse the history day heading layout, and books use the discovery query row.
        int layout = items.get(position).getId() == null ? R.layout.rbook_history_read_day_row : R.layout.rbook_discovery_query_row;
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This is final so the listener captures this position's book.
        final Book book = getItem(position);
        // A fresh listener is set on every bind, so a recycled view never keeps the previous
        // book's action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book.getId() == null) {
                    BookForwardHelper.toQuerySpecialTypeBookActivity((FragmentActivity) getContext(), book.getCategoryCode(), book.getTitle());
                } else {
                    BookDetailActivity.toBookDetailActivity(getContext(), book.getId(), book.getTitle(), book);
                }
            }
        });
        return view;
    }
}
