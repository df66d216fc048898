package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of book covers with titles over the caller's list; a book the server has updated
 * (newMsgType 1) carries a flag.
 */
public class BookIndexAdapter<T> extends AbstractListAdapter<Book> {

    public BookIndexAdapter(Activity activity, List<Book> books) {
        super(activity, books);
    }

    /**
     * The grid has no edit mode, so it keeps no title view.
     */
    public void setEditTitle(TextView editTitle) {
    }

    /**
     * Appends the books not yet listed (by id), so reloading the same books adds nothing.
     */
    public void addBooks(List<Book> newBooks) {
        // Seeded with the current ids, so duplicates of both the old list and within newBooks are
        // dropped; e.g. items {1,2} plus {2,3,3} appends only 3.
        Set<Long> ids = new HashSet<Long>();
        for (Book b : items) {
            ids.add(b.getId());
        }
        for (Book book : newBooks) {
            if (ids.add(book.getId())) {
                items.add(book);
            }
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindBook(getContext(), convertView, parent, items.get(position));
    }

    /**
     * Fills a book cell, inflating it when there is no recycled view.
     */
    public static View bindBook(Context context, View view, ViewGroup parent, Book book) {
        // Static and given its own context, so it can fill a cell without an adapter instance.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shelf_book_cell, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(book.getTitle());
        ImageManager.bindImage((ImageView) view.findViewById(R.id.mainimage), book.getMainImage());
        // GONE for any other newMsgType, so a recycled cell never keeps an earlier book's flag.
        view.findViewById(R.id.newFlag).setVisibility(book.getNewMsgType() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
