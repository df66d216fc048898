/*
 * Receives a Book through the Serializable "book" extra and lists its chapter names in a plain
 * ListView. Chapters come from the passed book first, then from the cached book, then from a
 * network fetch, and showChapters fills the adapter in every case. A tap saves the reading
 * position in BookDataMan before it opens the reader by book id.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.List;

/**
 * The book's catalogue; a tap stores that chapter as the reading position and opens the reader.
 */
public class BookChapterListActivity extends Activity {
    private Book book;
    private ArrayAdapter<String> adapter;

    public static void open(Activity act, Book book) {
        Intent it = new Intent(act, BookChapterListActivity.class);
        it.putExtra("book", book);
        act.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = (Book) getIntent().getSerializableExtra("book");
        setTitle(book.getTitle());
        ListView listView = new ListView(this);
        // Starts empty; rows are added only by showChapters.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the chapter index, because showChapters adds one row per
                // chapter in list order; the id is passed as a String key.
                BookDataMan.getBookDataMan().markBookPosition(String.valueOf(book.getId()), position, 0);
                TxtBookBrowserActivity.openByBookId(book.getId(), BookChapterListActivity.this);
            }
        });

        // A summary has no catalogue: the cached full book is used, else it is fetched.
        List<BookChapter> chapters = book.getChapters();
        // An empty list counts the same as null, so the cache is tried in both cases.
        if (chapters == null || chapters.isEmpty()) {
            Book cached = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(book.getId()));
            chapters = cached == null ? null : cached.getChapters();
        }
        if (chapters != null && !chapters.isEmpty()) {
            showChapters(chapters);
        } else {
            // Fetched only when neither the passed book nor the cache has chapters; on failure a
            // toast is shown and the list stays empty.
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object request, Object result) {
                    showChapters(((BookData) result).getDatas().getChapters());
                }

                @Override
                public void onFail(Object request, String msg) {
                    ToastUtils.show("加载目录失败");
                }
            });
        }
    }

    final void showChapters(List<BookChapter> chapters) {
        // Clearing first makes a repeated call replace the rows rather than append to them.
        adapter.clear();
        for (BookChapter chapter : chapters) {
            adapter.add(chapter.getName());
        }
    }
}
