/*
 * Checks that storage keeps what it is given: the cache files of a book fetched by id and of its
 * related books, chapter downloads started from the cache manager, the favourite and history
 * tables, and bookmarks. Books are fetched with the same listener call that DataCallsTest uses.
 * Where a test only needs rows, it builds a Book with just an id and a title.
 */
package com.tormevex.tbook.online.data;

import static com.tormevex.tbook.online.data.DataCallsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melrinix.freereader.TestSupport;
import com.tormevex.base.ETApplication;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book cache, the database tables and the bookmarks keep what they are given. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    /**
     * Blocks until the fetch's listener fires, then unwraps the Book. A failed fetch leaves the
     * result null and throws here.
     */
    static Book pull(long id) throws Exception {
        DataCallsTest.Result r = new DataCallsTest.Result();
        BookDataMan.getBookDataMan().pullBookByBookId(id, r);
        return ((BookData) await(r).result).getDatas();
    }

    static Book book(long id, String title) {
        Book b = new Book();
        b.setId(id);
        b.setTitle(title);
        return b;
    }

    @Test
    public void bookPulledByIdIsCachedAndServesOffline() throws Exception {
        pull(1002);
        // The cache file is written asynchronously, and it lives at BOOK_PATH/1002/1002_book.
        TestSupport.waitFor("the cache file", () -> BookDataMan.getBookDataMan().existCacheBook("1002"));
        assertTrue(new File(BookDataMan.BOOK_PATH, "1002/1002_book").isFile());
        Book cached = BookDataMan.getBookDataMan().getCacheBook("1002");
        assertEquals("道德经", cached.getTitle());
        assertEquals(4, cached.getChapters().size());
        // Its related books are kept beside it and read back as books.
        BookDataMan.getBookDataMan().putCacheRelevantBook(Arrays.asList(book(1001L, "论语")), cached);
        // Related books are stored under the book's id and read back as Book objects.
        assertEquals("论语", BookDataMan.getBookDataMan().getCacheRelevantBook("1002").get(0).getTitle());

        ConnectivityManager cm = (ConnectivityManager) ETApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, pullChapter on a bare Book with id 1002 still fills its chapters from
        // the cache written above.
        shadowOf(cm).setActiveNetworkInfo(null);
        Book shelf = book(1002L, "道德经");
        shelf.pullChapter();
        assertEquals("第一章", shelf.getChapters().get(0).getName());
    }

    @Test
    public void downloadedChaptersAndBookCacheAreKept() throws Exception {
        Book book = pull(1001);
        // Toggling starts downloading every chapter of a book not yet cached, so the count for
        // 1001 reaches 4.
        BookCacheDataMan.getBookCacheDataMan().toggleCacheBook(book);
        BookHSQLDataMan db = BookHSQLDataMan.getDbDataManager();
        TestSupport.waitFor("every chapter downloaded", () -> db.getBookDownloadCount(1001L) == 4);
        // The download set holds the chapter ids of all four chapters.
        assertEquals(new HashSet<>(Arrays.asList(100101L, 100102L, 100103L, 100104L)), db.getBookDownloadIdSets(1001L));
        assertTrue(BookDataMan.getBookDataMan().getCacheChapterContent("1001", book.getChapters().get(1)).contains("温故而知新"));
        List<Book> caches = db.listBookCaches();
        assertEquals(1, caches.size());
        assertEquals("论语", caches.get(0).getTitle());
    }

    @Test
    public void favouritesAndHistoryAreListedOncePerBook() throws Exception {
        BookHSQLDataMan db = BookHSQLDataMan.getDbDataManager();
        db.saveFavoriteBook(book(1001L, "论语"));
        db.saveFavoriteBook(book(1002L, "道德经"));
        // Saving 1001 again adds no row, so there are still two favourites.
        db.saveFavoriteBook(book(1001L, "论语"));
        assertEquals(2, db.listFavoriteBook().size());
        db.deleteFavoriteBook(book(1002L, "道德经"));
        assertEquals("论语", db.listFavoriteSimpleBook().get(0).getTitle());
        assertEquals(1, db.listFavorBookSize());

        db.saveHistoryRead(book(1001L, "论语"));
        // The sleeps give each save a distinct time, so the re-read 1001 is the latest and is
        // listed first.
        Thread.sleep(5);
        db.saveHistoryRead(book(1002L, "道德经"));
        Thread.sleep(5);
        db.saveHistoryRead(book(1001L, "论语"));
        List<Book> history = db.listHistoryRead();
        // Saving history again for the same book updates its row rather than adding a second one.
        assertEquals(2, history.size());
        assertEquals(Long.valueOf(1001), history.get(0).getId());
        db.deleteHistoryRead(book(1001L, "论语"));
        assertFalse(db.isExistHistoryRead(1001L));
        assertEquals(1, db.listHistoryRead().size());
    }

    @Test
    public void bookmarkAddedTwiceIsKeptOnce() throws Exception {
        BookDataMan man = BookDataMan.getBookDataMan();
        man.addBookMarks("1001", "学而", 0, 120);
        // The same book, chapter and offset saved twice is kept once, and marks are listed in the
        // order they were added.
        man.addBookMarks("1001", "学而", 0, 120);
        man.addBookMarks("1001", "为政", 1, 0);
        List<BookMark> marks = man.getBookMarks("1001");
        assertEquals(2, marks.size());
        assertEquals("为政", marks.get(1).getLabel());
        assertTrue(man.getBookMarks("1002").isEmpty());
        // Removal matches on chapter and offset, so the mark at chapter 1, offset 0 stays.
        man.removeBookMarks("1001", 0, 120);
        assertFalse(man.containBookMarks("1001", 0, 120));
        assertTrue(man.containBookMarks("1001", 1, 0));
    }
}
