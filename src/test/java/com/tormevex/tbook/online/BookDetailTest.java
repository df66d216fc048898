/*
 * Exercises the book detail screen and the screens it opens: summary, comments and related books,
 * the shelf toggle, reading from the start or the latest chapter, the catalogue, chapter downloads
 * with progress, share and notice, sending a comment, and going offline. Each test opens the
 * detail the way a book list does, through BookDetailActivity.toBookDetailActivity, then replays
 * the started intent into a Robolectric controller kept in detail, which tearDown destroys.
 * readerChapter follows a started reader intent, builds the reader, waits for TxtBookController to
 * reach FINISH and returns the current page's chapter index.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinix.freereader.TestSupport;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTest {
    /**
     * Holds only the latest detail; start destroys the previous one before building another, so at
     * most one is alive.
     */
    private ActivityController<BookDetailActivity> detail;
    /** A listener for calls whose outcome the test reads elsewhere. */
    private final HttpModuleHandleListener ignore = new HttpModuleHandleListener() {
        @Override
        public void onComplete(Object request, Object data) {
        }

        @Override
        public void onFail(Object request, String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.battery();
        // The splash loads the ad slot config; its tataFamily decides whether the download button shows.
        TestSupport.loadSlotConfig();
    }

    @After
    public void tearDown() {
        // Stays null in a test that never opens a detail.
        if (detail != null) {
            detail.pause().stop().destroy();
        }
    }

    /** Opens the detail as a book list does, with the list's book (no summary yet). */
    private BookDetailActivity start(long id, String title) {
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        // The Book carries only an id and a title, like a list row's book before its summary is
        // loaded.
        Book book = new Book();
        book.setId(id);
        book.setTitle(title);
        Application app = RuntimeEnvironment.getApplication();
        BookDetailActivity.toBookDetailActivity(app, id, title, book);
        // The intent is started from the application, so it is read from the application's shadow.
        detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return detail.get();
    }

    /** Opens the detail as a book list does and waits for the summary. */
    private BookDetailActivity open(long id, String title) throws Exception {
        final BookDetailActivity a = start(id, title);
        // The chapter count reads with a leading "0" until the summary arrives, then something
        // like "4个章节" for 1001.
        TestSupport.waitFor("the summary", () -> !text(a, R.id.chapterNumText).startsWith("0"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a) {
        // The catalogue and download screens use a ListView as their root view, the first child of
        // the content frame.
        return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The comment rows' texts under the detail's header. */
    private static List<String> comments(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.xListView);
        // Unwrapping the header adapter leaves only the comment rows, each a single TextView.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, lv)).getText().toString());
        }
        return texts;
    }

    /** Follows the started reader and returns the chapter index of the page it shows. */
    private static int readerChapter(final Activity from) throws Exception {
        final Intent[] it = new Intent[1];
        TestSupport.waitFor("the reader to be started", () -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(TxtBookBrowserActivity.class.getName(), it[0].getComponent().getClassName());
        Robolectric.buildActivity(TxtBookBrowserActivity.class, it[0]).setup();
        TestSupport.waitFor("the reader's page", () -> TxtBookController.getStatus() == TxtBookController.Status.FINISH);
        // Chapter indexes start at 0, so the last of four chapters is 3.
        return TxtBookController.getInstance().getCurrentPage().getChapterIndex();
    }

    @Test
    public void detailShowsSummaryChapterCountLatestChapterCommentsAndRelatedBooks() throws Exception {
        BookDetailActivity a = open(1001, "论语");
        assertEquals("记录孔子及其弟子言行的语录集，儒家经典之一。", text(a, R.id.descText));
        // Its four chapters hold 1685 bytes of text.
        assertEquals("大小：1K", text(a, R.id.sizeText));
        TestSupport.waitFor("the comments", () -> !comments(a).isEmpty());
        assertEquals(Arrays.asList("南山：三人行\n三人行必有我师，读来常自省。", "书友老陈：学而时习之\n每天读一章论语，温故而知新。"), comments(a));
        assertEquals("4个章节", text(a, R.id.chapterNumText));
        assertEquals("最新 述而第七", text(a, R.id.lastChapterText));
        // Related: the other books of the same top category (国学: 论语, 道德经).
        final GridView grid = (GridView) a.findViewById(R.id.relevantBookList);
        TestSupport.waitFor("related books", () -> grid.getAdapter().getCount() > 0);
        // One related book: the only other book in the same top category.
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        // The cell's second child holds the title.
        assertEquals("道德经", ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString());

        // Opened with only a book's id, the detail still lists that book's related books.
        detail.pause().stop().destroy();
        // This intent carries only bookId, with no title and no Book.
        detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 1002L)).setup();
        final GridView byId = (GridView) detail.get().findViewById(R.id.relevantBookList);
        TestSupport.waitFor("related books by id", () -> byId.getAdapter().getCount() > 0);
        assertEquals("论语", ((TextView) ((ViewGroup) byId.getAdapter().getView(0, null, byId)).getChildAt(1)).getText().toString());
    }

    @Test
    public void shelfButtonAddsAndRemovesTheBook() throws Exception {
        BookDetailActivity a = open(1002, "道德经");
        TextView save = (TextView) a.findViewById(R.id.saveBtn);
        assertEquals("加入书架", save.getText().toString());
        save.performClick();
        // The first click stores the book and switches the label to removal; the second click
        // undoes both.
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1002));
        assertEquals("从书架移除", save.getText().toString());
        save.performClick();
        assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(1002));
        assertEquals("加入书架", save.getText().toString());
    }

    @Test
    public void readAndLatestChapterOpenTheReaderThere() throws Exception {
        BookDetailActivity a = open(1001, "论语");
        a.findViewById(R.id.readBtn).performClick();
        assertEquals(0, readerChapter(a));
        a.findViewById(R.id.lastChapterBtn).performClick();
        // The latest chapter is index 3, the last of the four chapters.
        assertEquals(3, readerChapter(a));
        // With a stored position past the start, the detail offers to continue.
        assertEquals("继续阅读", text(open(1001, "论语"), R.id.readBtn));
    }

    @Test
    public void catalogueListsTheChaptersAndOpensTheTappedOne() throws Exception {
        BookDetailActivity a = open(1003, "古文选读");
        a.findViewById(R.id.catalogBtn).performClick();
        Activity c = Robolectric.buildActivity(BookChapterListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView chapters = list(c);
        TestSupport.waitFor("the catalogue", () -> chapters.getCount() > 0);
        assertEquals(3, chapters.getCount());
        // The catalogue's items are the chapter titles themselves.
        assertEquals("桃花源记", chapters.getItemAtPosition(0));
        assertEquals("爱莲说", chapters.getItemAtPosition(2));
        // Tapping position 1 must open the reader at chapter index 1.
        chapters.performItemClick(null, 1, 1);
        assertEquals(1, readerChapter(c));
    }

    @Test
    public void downloadCachesEveryChapterAndShowsProgress() throws Exception {
        // Chapter 1 (id 100501) was read before, so it counts as cached.
        BookDataMan.getBookDataMan().pullBookChapterByBlock(1005L, 100501L, ignore);
        // Waiting until the store counts one chapter ensures the detail below sees it as already
        // cached.
        TestSupport.waitFor("chapter 1 stored", () -> BookHSQLDataMan.getDbDataManager().getBookDownloadCount(1005L) == 1);
        BookDetailActivity a = open(1005, "山城旧事");
        final TextView download = (TextView) a.findViewById(R.id.downloadBtn);
        assertEquals(View.VISIBLE, download.getVisibility());
        // "(1/3)" reads as one cached chapter out of the book's three.
        TestSupport.waitFor("the progress", () -> "点击缓存\n(1/3)".equals(download.getText().toString()));
        download.performClick();
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("every chapter cached", () -> "已缓存".equals(download.getText().toString()));
        assertEquals(3, BookHSQLDataMan.getDbDataManager().getBookDownloadCount(1005L));
        assertEveryChapterFileStored("1005");
        Activity screen = Robolectric.buildActivity(DownloadBookActivity.class).setup().get();
        // The download screen shows the title over the cached count out of the total.
        assertEquals("山城旧事\n已缓存 (3/3)", list(screen).getItemAtPosition(0));
        // A fully cached book is not queued again.
        download.performClick();
        assertEquals("已下载过了", ShadowToast.getTextOfLatestToast());

        // Two books queued one right after the other are cached one after the other, each
        // chapter under its own book.
        open(1001, "论语").findViewById(R.id.downloadBtn).performClick();
        open(1003, "古文选读").findViewById(R.id.downloadBtn).performClick();
        BookHSQLDataMan db = BookHSQLDataMan.getDbDataManager();
        // 7 is 4 chapters of 论语 plus 3 of 古文选读; the settle then gives any extra write time to land
        // before the exact per-book counts, which would differ if a chapter were stored under the
        // wrong book.
        TestSupport.waitFor("both books cached", () -> db.getBookDownloadCount(1001L) + db.getBookDownloadCount(1003L) >= 7);
        TestSupport.settle(500);
        assertEquals(4, db.getBookDownloadCount(1001L));
        assertEquals(3, db.getBookDownloadCount(1003L));
        assertEveryChapterFileStored("1001");
        assertEveryChapterFileStored("1003");
    }

    private static void assertEveryChapterFileStored(String bookId) {
        // Each chapter of the cached book must have non-empty stored text, not just a count in the
        // store.
        for (BookChapter chapter : BookDataMan.getBookDataMan().getCacheBook(bookId).getChapters()) {
            assertFalse(TextUtils.isEmpty(BookDataMan.getBookDataMan().getCacheChapterContent(bookId, chapter)));
        }
    }

    @Test
    public void shareAndNoticeOpenTheirScreens() throws Exception {
        BookDetailActivity a = open(1002, "道德经");
        a.findViewById(R.id.shareBtn).performClick();
        // Sharing starts a chooser; the ACTION_SEND intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("道德经"));
        a.findViewById(R.id.zhuanmaBtn).performClick();
        assertEquals("转码声明", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void commentIsSentAndKeptWithTheBook() throws Exception {
        BookDetailActivity a = open(1004, "唐诗小集");
        a.findViewById(R.id.addCommentBtn).performClick();
        final Activity s = Robolectric.buildActivity(SendCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The comment screen's root holds the text box as child 0 and the send button as child 1.
        LinearLayout box = (LinearLayout) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        // An empty comment is not sent.
        box.getChildAt(1).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // The nanoTime suffix makes the text unique, so the row matched later can only be this
        // one.
        String comment = "床前明月光 " + System.nanoTime();
        ((EditText) box.getChildAt(0)).setText(comment);
        box.getChildAt(1).performClick();
        // The screen finishing is the sign that the send succeeded.
        TestSupport.waitFor("the comment to be sent", () -> s.isFinishing());
        assertEquals("评论已发送", ShadowToast.getTextOfLatestToast());
        // A book without comments shows none; the sent one shows after a refresh.
        assertTrue(comments(a).isEmpty());
        // onRefresh is called directly to reload the comments, as a pull would.
        a.onRefresh();
        TestSupport.waitFor("the sent comment", () -> !comments(a).isEmpty());
        TestSupport.settle(500);
        assertEquals(Arrays.asList("我：唐诗小集\n" + comment), comments(a));
    }

    @Test
    public void withoutNetworkDownloadOnlyShowsTheToast() throws Exception {
        BookDetailActivity a = open(1006, "星海归途");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.downloadBtn).performClick();
        assertEquals("请检查网络连接，再重试", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(1500);
        // One toast after 1500 ms shows no later download attempt reported anything, and the store
        // holds no cache record.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(BookHSQLDataMan.getDbDataManager().listBookCaches().isEmpty());
        assertEquals(0, BookHSQLDataMan.getDbDataManager().getBookDownloadCount(1006L));

        // Offline a list's book keeps its unknown chapter count; the latest chapter opens nothing.
        BookDetailActivity offline = start(1002, "道德经");
        offline.findViewById(R.id.lastChapterBtn).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
