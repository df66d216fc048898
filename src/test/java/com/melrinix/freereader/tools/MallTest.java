/*
 * Robolectric tests of the mall's top, latest and categories pages, of discovery on Tabhome, and
 * of the TypeBookListActivity lists they open, all answered by the book server that freshApp
 * starts. list() finds a ListView by its adapter class, looking through any header wrapper. row()
 * builds a fresh row view through the adapter. titles() and texts() read each data row. The
 * four-argument waitFor() polls until the list rows and the header pager titles both match. setUp
 * makes starting an activity fail unless the manifest declares it.
 */
package com.melrinix.freereader.tools;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinix.freereader.R;
import com.melrinix.freereader.Tabhome;
import com.melrinix.freereader.TestSupport;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book mall's pages, discovery and the book lists they open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * These are the row titles expected for the channel shown after leftBtn (GIRLS) and after
     * rightBtn (BOYS), in row order.
     */
    static final List<String> GIRLS = asList("诗词散文", "唐诗小集", "古文选读", "都市故事", "山城旧事");
    static final List<String> BOYS = asList("科幻", "星海归途", "诸子百家", "道德经", "论语");

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // A started screen must be one the manifest declares, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void topPageShowsChannelAndSwitchesWithHeaderButtons() throws Exception {
        // A kept mall whose header category has no books does not keep the mall from showing.
        SuperDataMan.savePref("cache_book_mall_nansheng", "{\"datas\":[{\"showType\":\"头条\"},"
                + "{\"showType\":\"科幻\",\"type\":\"kehuan\",\"bookIds\":[{\"id\":1006,\"title\":\"星海归途\"}]}]}");
        // The mall is created with the saved cache in place, so its first entry, which has no
        // books, is read before any server answer.
        TxtBookMallActivity mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        final ListView top = list(mall.getWindow().getDecorView(), BookListAdapter.class);
        final ViewPager head = (ViewPager) mall.findViewById(R.id.viewpager);
        // The rows are compared in order; the header titles are compared as a set, together with
        // the number of pages.
        waitFor(top, head, asList("国学经典", "论语", "道德经", "最新更新", "山城旧事", "星海归途", "唐诗小集"),
                asList("星海归途", "山城旧事", "道德经"));
        mall.findViewById(R.id.leftBtn).performClick();
        waitFor(top, head, GIRLS, asList("古文选读", "唐诗小集", "山城旧事"));
        // A header page reused for the new channel shows its new book in the label too.
        for (int i = 0; i < head.getChildCount(); i++) {
            // On each header page the label must equal the title; a page reused from the old
            // channel would otherwise keep its old label.
            assertEquals(text(head.getChildAt(i).findViewById(R.id.title)), text(head.getChildAt(i).findViewById(R.id.label)));
        }
        mall.findViewById(R.id.rightBtn).performClick();
        waitFor(top, head, BOYS, asList("星海归途", "论语"));
        // A touch on the header pager (beside its pages) that the list takes over, and so
        // cancels, leaves pull-to-refresh on.
        long t = SystemClock.uptimeMillis();
        // The coordinates -1, -1 lie outside every header page, so the touch lands beside them.
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -1, -1, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, -1, -1, 0));
        // The list's parent is the refresh container; after the cancel it must still be enabled.
        assertTrue(((View) top.getParent()).isEnabled());

        // Row 0 of this channel is a section row: it opens a type list in "special" mode with the
        // section's type code.
        row(top, 0).performClick();
        Intent section = next(mall, TypeBookListActivity.class);
        assertEquals("special", section.getStringExtra("mode"));
        assertEquals("kehuan", section.getStringExtra("code"));
        // Row 3 is a book, id 1002, opened in the detail screen.
        row(top, 3).performClick();
        assertEquals(1002L, next(mall, BookDetailActivity.class).getLongExtra("bookId", 0));
        for (int i = 0; i < head.getChildCount(); i++) {
            if ("论语".equals(((TextView) head.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                // The header page is chosen by its title rather than by index, because the pager's
                // child order is not fixed.
                head.getChildAt(i).performClick();
            }
        }
        assertEquals(1001L, next(mall, BookDetailActivity.class).getLongExtra("bookId", 0));
    }

    @Test
    public void quickChannelSwitchKeepsEachChannelUnderItsOwnName() throws Exception {
        TxtBookMallActivity mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        ListView top = list(mall.getWindow().getDecorView(), BookListAdapter.class);
        // Both taps come before any answer.
        mall.findViewById(R.id.leftBtn).performClick();
        mall.findViewById(R.id.rightBtn).performClick();
        waitFor(top, (ViewPager) mall.findViewById(R.id.viewpager), BOYS, asList("星海归途", "论语"));
        // Running the looper a while longer gives any late answer for the first channel time to
        // arrive; the rows must still be the second channel's.
        TestSupport.settle(500);
        assertEquals(BOYS, titles(top));

        mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        mall.findViewById(R.id.leftBtn).performClick();
        // A new mall shows the other channel at once, without waiting, so it comes from what was
        // kept under that channel's own name.
        assertEquals(GIRLS, titles(list(mall.getWindow().getDecorView(), BookListAdapter.class)));
    }

    @Test
    public void latestPagePagesThroughBooksByType() throws Exception {
        TxtBookMallActivity mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        mall.findViewById(R.id.lastestTab).performClick();
        // The latest page's list is the one whose adapter is a TataAdAdapter.
        final ListView latest = list(mall.getWindow().getDecorView(), TataAdAdapter.class);
        final List<String> newestFirst = asList("山城旧事", "星海归途", "唐诗小集", "古文选读", "道德经", "论语");
        TestSupport.waitFor("the first page", () -> titles(latest).equals(newestFirst));
        // Scrolled to its end, the list asks for the next page; the second page is empty.
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of 200 px carry the list to its end, which triggers the request for the
            // next page.
            latest.scrollListBy(200);
        }
        // The footer is the last position; its first child is the loading view, which hides once
        // no more pages come.
        final View footer = ((ViewGroup) latest.getAdapter().getView(latest.getCount() - 1, null, latest)).getChildAt(0);
        TestSupport.waitFor("the last page", () -> footer.getVisibility() == View.GONE);
        TestSupport.settle(300);
        // The second page is empty, so the rows are unchanged after the looper settles.
        assertEquals(newestFirst, titles(latest));

        // Header count plus 4 is the fifth row of newestFirst, which the next line expects as book
        // 1002.
        latest.performItemClick(null, latest.getHeaderViewsCount() + 4, 0);
        assertEquals(1002L, next(mall, BookDetailActivity.class).getLongExtra("bookId", 0));
    }

    @Test
    public void categoriesPageNestsFromCacheThenFromServer() throws Exception {
        // Entries with parentId -1 are sections: 8 and 9 nest under 7, and 6 has no children. That
        // gives two rows, one listing its subcategories and one alone.
        SuperDataMan.savePref("voalisten_index_category_menus", "[{\"id\":7,\"parentId\":-1,\"name\":\"缓存\"},"
                + "{\"id\":8,\"parentId\":7,\"name\":\"存一\"},{\"id\":9,\"parentId\":7,\"name\":\"存二\"},{\"id\":6,\"parentId\":-1,\"name\":\"空\"}]");
        TxtBookMallActivity mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        mall.findViewById(R.id.webTab).performClick();
        ListView cached = list(mall.getWindow().getDecorView(), com.melrinix.freereader.CategoryAdapter.class);
        assertEquals(asList("缓存 存一 存二", "空"), texts(cached));
        // A row scrolled off and reused for a section without subcategories shows none of the old ones.
        assertEquals("空", text(cached.getAdapter().getView(1, row(cached, 0), cached)));

        // A cache that is not JSON cannot be read, so the categories must come from the server
        // instead.
        SuperDataMan.savePref("voalisten_index_category_menus", "not json");
        mall = Robolectric.buildActivity(TxtBookMallActivity.class).setup().get();
        mall.findViewById(R.id.webTab).performClick();
        final ListView pulled = list(mall.getWindow().getDecorView(), com.melrinix.freereader.CategoryAdapter.class);
        TestSupport.waitFor("the server's categories", () -> texts(pulled).equals(
                asList("国学 经典 诸子", "文学 散文 诗词", "小说 都市 科幻")));

        // The right-hand button of the second row opens its category's list.
        row(pulled, 1).findViewById(R.id.right).performClick();
        FragmentActivity books = (FragmentActivity) open(next(mall, TypeBookListActivity.class), asList("唐诗小集"));
        // The list's view made again (its fragment detached and attached) shows the first page again.
        Fragment shown = books.getSupportFragmentManager().findFragmentById(R.id.mall_book_list_container);
        // Each transaction is executed at once, so the fragment's view is torn down and built
        // again before the list is looked up.
        books.getSupportFragmentManager().beginTransaction().detach(shown).commit();
        books.getSupportFragmentManager().executePendingTransactions();
        books.getSupportFragmentManager().beginTransaction().attach(shown).commit();
        books.getSupportFragmentManager().executePendingTransactions();
        final ListView list = list(books.getWindow().getDecorView(), TataAdAdapter.class);
        TestSupport.waitFor("the first page again", () -> titles(list).equals(asList("唐诗小集")));
        // The first row after the headers is the one book in this category, id 1004.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(1004L, next(books, BookDetailActivity.class).getLongExtra("bookId", 0));
    }

    @Test
    public void detailCategoryLinkListsTheBooksOfItsCategory() throws Exception {
        Book book = new Book();
        book.setId(1001L);
        // The detail screen is started from the application, so its intent is read from the
        // application's queue of started activities.
        BookDetailActivity.toBookDetailActivity(RuntimeEnvironment.getApplication(), 1001L, "论语", book);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the category", () -> text(detail.findViewById(R.id.mainCatagoryText)).contains("经典"));
        detail.findViewById(R.id.mainCatagoryText).performClick();
        open(next(detail, TypeBookListActivity.class), asList("论语"));
    }

    @Test
    public void discoveryShowsBothCardsAndDefaultBooks() throws Exception {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        home.findViewById(R.id.tabDiscovery).performClick();
        ViewPager cards = (ViewPager) home.findViewById(R.id.headviewpager);
        View discovery = cards;
        // The cards pager sits inside the discovery list, so the test walks up the parents until
        // it reaches that ListView.
        while (!(discovery instanceof ListView)) {
            discovery = (View) discovery.getParent();
        }
        final ListView list = (ListView) discovery;
        TestSupport.waitFor("the default books", () -> titles(list).equals(asList("论语", "古文选读", "星海归途")));
        TestSupport.settle(200);
        // The card texts go into a set because the pager's child order is not fixed.
        TreeSet<String> shown = new TreeSet<String>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            shown.add(text(cards.getChildAt(i)));
        }
        assertEquals(new TreeSet<String>(asList("言情 玄幻 都市 校园 历史 武侠 军事 科幻", "灵异 侦探 纪实 名著 轻小说 剧情 网游 其他")), shown);

        // Header count plus 2 is the third default book, id 1006.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        assertEquals(1006L, next(home, BookDetailActivity.class).getLongExtra("bookId", 0));
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).findViewById(R.id.btn1).performClick();
            Intent type = next(home, TypeBookListActivity.class);
            // Each card's first button opens a type list; its code decides which books are
            // expected (code "1" gives one list, the other card another).
            open(type, "1".equals(type.getStringExtra("code")) ? asList("山城旧事") : asList("古文选读"));
        }
    }

    /** Opens a started book list and waits until it shows the books. */
    public static Activity open(Intent intent, final List<String> books) throws Exception {
        // Builds the list screen from the intent the previous screen started, so its extras reach
        // the list.
        Activity activity = Robolectric.buildActivity(TypeBookListActivity.class, intent).setup().get();
        final ListView list = list(activity.getWindow().getDecorView(), TataAdAdapter.class);
        TestSupport.waitFor("the books of " + intent.getStringExtra("code"), () -> titles(list).equals(books));
        return activity;
    }

    static void waitFor(final ListView list, final ViewPager head, final List<String> rows, final List<String> pages) throws Exception {
        TestSupport.waitFor("channel " + rows, () -> {
            TreeSet<String> shown = new TreeSet<String>();
            for (int i = 0; i < head.getChildCount(); i++) {
                shown.add(((TextView) head.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
            // The child-count check catches duplicate titles, which the set alone would collapse
            // into one.
            return titles(list).equals(rows) && shown.equals(new TreeSet<String>(pages)) && head.getChildCount() == pages.size();
        });
    }

    public static Intent next(Activity activity, Class<?> screen) {
        // Removes the next queued start and checks that it targets the expected screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first list under root whose adapter (under the header wrapper) is of the given class. */
    static ListView list(View root, Class<?> adapter) {
        if (root instanceof ListView) {
            ListAdapter a = ((ListView) root).getAdapter();
            // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or
            // footers, so the wrapped adapter is checked as well.
            if (adapter.isInstance(a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a)) {
                return (ListView) root;
            }
        }
        // The search is depth-first, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View row(ListView list, int position) {
        // Positions are offset by the header count, and passing no view to reuse makes every call
        // build a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Only data rows are counted; header and footer views are left out.
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(row(list, i)));
        }
        return texts;
    }

    /** The visible texts of a view, joined by spaces. */
    public static String text(View view) {
        // A hidden view gives no text, and neither does its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // Empty parts are skipped when joining: "" and "a" give "a", while "a" and "b" give "a
            // b".
            text = text.isEmpty() ? child : child.isEmpty() ? text : text + " " + child;
        }
        return text;
    }
}
