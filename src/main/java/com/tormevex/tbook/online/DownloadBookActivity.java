/*
 * Lists cached books as text rows that refresh() rebuilds from the database, each with a state
 * label and a downloaded/total chapter count. A self-reposting Runnable repeats refresh every 1000
 * ms between onResume and onPause. Taps index into books, which refresh replaces together with the
 * rows, so a position maps to the book shown in that row.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Books in the chapter cache with their progress, refreshed once a second; a tap pauses or
 * resumes that book through BookCacheDataMan.
 */
public class DownloadBookActivity extends Activity {
    private List<Book> books = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("缓存管理");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookCacheDataMan.getBookCacheDataMan().toggleCacheBook(books.get(position));
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a refresh at once; each run then reposts itself.
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        // Removing the callback ends the chain, so nothing refreshes while paused.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    final void refresh() {
        BookCacheDataMan cache = BookCacheDataMan.getBookCacheDataMan();
        books = BookHSQLDataMan.getDbDataManager().listBookCaches();
        adapter.clear();
        for (Book book : books) {
            int count = BookHSQLDataMan.getDbDataManager().getBookDownloadCount(book.getId());
            String state;
            // Order decides the label: downloading beats waiting, which beats complete, so a 30/30
            // book still downloading shows 正在缓存.
            if (cache.isDownloadingBook(book.getId())) {
                state = "正在缓存";
            } else if (cache.isWaitingBook(book.getId())) {
                state = "等待缓存";
            } else if (book.getChapterNum() != null && count == book.getChapterNum()) {
                state = "已缓存";
            } else {
                state = "点击缓存";
            }
            // A null total prints as "null", e.g. "(12/null)".
            adapter.add(book.getTitle() + "\n" + state + " (" + count + "/" + book.getChapterNum() + ")");
        }
    }
}
