package com.tormevex.tbook.online.rtxtbook;

import android.support.v4.app.FragmentActivity;

import com.tormevex.tbook.online.QueryBookAdapter;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Book rows of the discovery list, the same rows as the search results.
 */
public class DiscoveryBookAdapter extends QueryBookAdapter {

    /**
     * Adds nothing to QueryBookAdapter, so a change to the rows shows in the search results as
     * well.
     */
    public DiscoveryBookAdapter(FragmentActivity activity, List<Book> books) {
        super(activity, books);
    }
}
