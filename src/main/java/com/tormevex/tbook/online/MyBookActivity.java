/*
 * Shows books in a grid and opens a book's detail when one is tapped. On each resume, and on
 * toTop, onLoad first hands the cached index book list from BookDataMan to the adapter's addBooks,
 * when one is present. It then hands over the favorite books from the local database in a second
 * call. The grid shows the empty-view text whenever its adapter has no items.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends ETActivity {
    private GridView gridView;
    /**
     * Passed to the adapter at construction; item clicks read books from this list by grid
     * position.
     */
    private ArrayList<Book> items = new ArrayList<Book>();
    BookIndexAdapter<Book> mAdapter;
    private View headBar;
    private boolean isFirst = true;
    private TextView editTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResourceIds.layout.rbook_favorite_index);

        headBar = this.findViewById(ResourceIds.id.headBar);
        gridView = (GridView) this.findViewById(ResourceIds.id.topicList);
        gridView.setEmptyView(this.findViewById(ResourceIds.id.TextView_empty));
        editTitle = (TextView) this.findViewById(ResourceIds.id.editTitle);

        // Turns off over-scroll for the grid; the lint suppression covers the API level check on
        // that call.
        setOverScrollMode();

        mAdapter = new BookIndexAdapter(this, items);
        mAdapter.setEditTitle(editTitle);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Book book = items.get(position);
                if (book == null) {
                    return;
                }

                BookStoryDetail.showBook(MyBookActivity.this, book);

            }
        });
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        onLoad();
    }

    /**
     * Scrolls the grid back to the first item and reloads; it does nothing before onCreate has set
     * up the grid.
     */
    public void toTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            onLoad();
        }
    }

    private void onLoad() {
        BooksList cachedIndex = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        // Both the cached object and its data list are checked for null before use.
        if (cachedIndex != null && cachedIndex.getDatas() != null) {
            refreshData(cachedIndex.getDatas());
        }

        // Favorites are handed over after the cached list, in a separate addBooks call.
        List data = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        refreshData(data);
    }

    public void refreshData(List<Book> newList) {
        mAdapter.addBooks(newList);
    }

    public interface DeleteBookListener {
        void deleteBook();
    }

}
