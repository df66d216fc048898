/*
 * Exercises the shelf screens: the favourites fragment (default books on first start, update
 * marks, the category button, opening and removing a book, the update prompt), the latest-books
 * fragment, and the two my-book activities. Fragments are placed in a bare FragmentActivity by
 * host, and the screens they start are read from that activity's shadow. Favourites are written
 * straight into the BookHSQLDataMan store, from JSON parsed with the app's Gson, before a screen
 * is built, so its first load already sees them. Loads run asynchronously, hence waitFor and
 * settle.
 */
package com.melrinix.freereader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrinix.freereader.R;
import com.melrinix.freereader.TestSupport;
import com.melrinix.freereader.BookCategoryActivity;
import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.MyBookActivity;
import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.TxtBookController;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.tormevex.tbook.online.rtxtbook.YuwenMyBookActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running the pending transaction at once makes the add synchronous, so the fragment's
        // getView() is non-null when this returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    private static View cell(GridView grid, int i) {
        // Each call builds a new cell with a null convertView, so it reflects the adapter's
        // current data.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Unlike the search helper, this assumes every cell has a title view.
            titles.add(((TextView) cell(grid, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static boolean flagged(GridView grid, String title) {
        // The title must be on the grid; otherwise indexOf gives -1 and that is passed on as the
        // position.
        View flag = cell(grid, titles(grid).indexOf(title)).findViewById(R.id.newFlag);
        return flag.getVisibility() == View.VISIBLE;
    }

    private static void favourite(String json) {
        BookHSQLDataMan.getDbDataManager().saveFavoriteBook(ETMan.getMananger().getGson().fromJson(json, Book.class));
    }

    private static Intent started(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive started screens; the assignment in the condition keeps the one found.
        TestSupport.waitFor("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartPutsTheDefaultBooksOnTheShelfOnce() throws Exception {
        MyTxtBookFragment shelf = new MyTxtBookFragment();
        host(shelf);
        GridView grid = (GridView) shelf.getView().findViewById(R.id.topicList);
        TestSupport.waitFor("the default books", () -> grid.getAdapter().getCount() == 3);
        // Compared as sets because only which books appear is checked, not their order.
        assertEquals(new HashSet<String>(Arrays.asList("论语", "古文选读", "星海归途")), new HashSet<String>(titles(grid)));

        // The user drops one; the next start must not put the defaults back.
        BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(shelf.shelfBooks.get(0).book);
        MyTxtBookFragment next = new MyTxtBookFragment();
        host(next);
        TestSupport.settle(1500);
        // The 1500 ms settle gives a second default insert time to happen; 2 shows the defaults
        // were not added back.
        assertEquals(2, ((GridView) next.getView().findViewById(R.id.topicList)).getAdapter().getCount());
    }

    @Test
    public void shelfListsFavouritesAndMarksThoseTheServerUpdated() throws Exception {
        // With this index set, the shelf shows only the three favourites below and none of the
        // defaults.
        BookDataMan.getBookDataMan().setFirstDefaultBookIndex(1);
        // The two books stored with updateTime 1 are expected to be marked; the third, stored with
        // a larger updateTime, is not.
        favourite("{\"id\":1002,\"title\":\"道德经\",\"updateTime\":1}");
        favourite("{\"id\":1004,\"title\":\"唐诗小集\",\"updateTime\":1717214400000}");
        favourite("{\"id\":1001,\"title\":\"论语\",\"updateTime\":1}");
        MyTxtBookFragment shelf = new MyTxtBookFragment();
        FragmentActivity activity = host(shelf);
        GridView grid = (GridView) shelf.getView().findViewById(R.id.topicList);
        TestSupport.waitFor("the update flags", () -> grid.getAdapter().getCount() == 3 && flagged(grid, "道德经") && flagged(grid, "论语"));
        assertFalse(flagged(grid, "唐诗小集"));

        // A book read in the reader loses its mark on the next pull; an unread one keeps it.
        TestSupport.battery();
        int read = titles(grid).indexOf("道德经");
        grid.performItemClick(cell(grid, read), read, read);
        // The reader is built from the intent the tap started, then torn down once its page is
        // ready, before the pull.
        ActivityController<TxtBookBrowserActivity> reader = Robolectric.buildActivity(TxtBookBrowserActivity.class, started(activity)).setup();
        TestSupport.waitFor("the reader's page", () -> TxtBookController.getStatus() == TxtBookController.Status.FINISH);
        reader.pause().stop().destroy();
        // Refreshing is set true first because the wait below watches for it to turn false;
        // onRefresh is called directly, as a pull gesture would call it.
        shelf.swipeRefresh.setRefreshing(true);
        shelf.onRefresh();
        TestSupport.waitFor("the pull", () -> !shelf.swipeRefresh.isRefreshing());
        assertFalse(flagged(grid, "道德经"));
        assertTrue(flagged(grid, "论语"));
    }

    @Test
    public void categoryButtonShowsWithTheSlotConfigAndOpensTheCategories() throws Exception {
        // The config is loaded before the fragment is built, so the button is already visible
        // after the first layout.
        TestSupport.loadSlotConfig();
        MyTxtBookFragment shelf = new MyTxtBookFragment();
        FragmentActivity activity = host(shelf);
        View categoryBtn = shelf.getView().findViewById(R.id.categoryBtn);
        assertEquals(View.VISIBLE, categoryBtn.getVisibility());
        categoryBtn.performClick();
        assertEquals(BookCategoryActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void tapOpensABookAndLongPressRemovesItAfterConfirming() throws Exception {
        MyTxtBookFragment shelf = new MyTxtBookFragment();
        FragmentActivity activity = host(shelf);
        GridView grid = (GridView) shelf.getView().findViewById(R.id.topicList);
        TestSupport.waitFor("the default books", () -> grid.getAdapter().getCount() == 3);
        String first = titles(grid).get(0);

        grid.performItemClick(cell(grid, 0), 0, 0);
        Intent open = started(activity);
        assertEquals(TxtBookBrowserActivity.class.getName(), open.getComponent().getClassName());
        // The reader receives the whole Book as a serializable extra.
        assertEquals(first, ((Book) open.getSerializableExtra("book")).getTitle());

        // The long-press listener is called directly; the negative button leaves all three books
        // in place.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(titles(grid).contains(first));
        // The removal reaches the store as well as the grid.
        assertEquals(2, BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook().size());
    }

    @Test
    public void latestGridListsTheServersLatestBooksAndRefreshesOnPull() throws Exception {
        TxtLastestBookFragment latest = new TxtLastestBookFragment();
        FragmentActivity activity = host(latest);
        GridView grid = (GridView) latest.getView().findViewById(R.id.topicList);
        // The order shown on screen is expected newest first.
        List<String> newestFirst = Arrays.asList("山城旧事", "星海归途", "唐诗小集", "古文选读", "道德经", "论语");
        TestSupport.waitFor("the latest books", () -> grid.getAdapter().getCount() == 6);
        assertEquals(newestFirst, titles(grid));

        // Emptying the grid first means the equal list after the pull comes from the refresh, not
        // from the old contents.
        latest.updateBooks(new ArrayList<Book>());
        latest.refreshLayout.setRefreshing(true);
        latest.onRefresh();
        TestSupport.waitFor("the pull", () -> !latest.refreshLayout.isRefreshing());
        assertEquals(newestFirst, titles(grid));

        grid.performItemClick(cell(grid, 1), 1, 1);
        Intent open = started(activity);
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        // Position 1 is "星海归途", whose id is 1006.
        assertEquals(1006L, open.getLongExtra("bookId", 0));
    }

    @Test
    public void myBookGridsListFavouritesAndOpenThem() throws Exception {
        favourite("{\"id\":1002,\"title\":\"道德经\"}");
        favourite("{\"id\":1005,\"title\":\"山城旧事\"}");
        ActivityController<MyBookActivity> mine = Robolectric.buildActivity(MyBookActivity.class).setup();
        GridView grid = (GridView) mine.get().findViewById(R.id.topicList);
        assertEquals(new HashSet<String>(Arrays.asList("道德经", "山城旧事")), new HashSet<String>(titles(grid)));

        // A book added on another screen shows on return, without doubling the others.
        favourite("{\"id\":1001,\"title\":\"论语\"}");
        // The pause and resume must reload the favourites; 3 rather than 5 shows the two shown
        // before were not added again.
        mine.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        // This screen opens the detail and passes only the title and id, while the activity below
        // opens the reader with the Book itself.
        assertEquals(titles(grid).get(0), open.getStringExtra("bookTitle"));

        YuwenMyBookActivity yuwen = Robolectric.buildActivity(YuwenMyBookActivity.class).setup().get();
        GridView yuwenGrid = (GridView) yuwen.findViewById(R.id.topicList);
        assertEquals(3, yuwenGrid.getAdapter().getCount());
        yuwenGrid.performItemClick(null, 0, 0);
        final Intent[] started = new Intent[1];
        // Polled, because this screen starts the reader asynchronously.
        TestSupport.waitFor("the reader", () -> (started[0] = shadowOf(yuwen).getNextStartedActivity()) != null);
        open = started[0];
        assertEquals(TxtBookBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(titles(yuwenGrid).get(0), ((Book) open.getSerializableExtra("book")).getTitle());
    }

    @Test
    public void updatePromptShowsOnceADayAndTheMenuCheckShowsItAgain() throws Exception {
        BookDataMan.getBookDataMan().setFirstDefaultBookIndex(1);
        host(new MyTxtBookFragment());
        TestSupport.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("翻页更流畅"));
        // The negative button dismisses the prompt without updating.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        MyTxtBookFragment shelf = new MyTxtBookFragment();
        host(shelf);
        TestSupport.waitFor("the update record", () -> shelf.appUpdate != null);
        // The second shelf fetches the update record but shows no new dialog, so the latest dialog
        // is still the one dismissed above.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        shelf.getView().findViewById(R.id.moreBtn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        // Items are matched by their text, and every child of the menu must be a TextView for the
        // cast to hold.
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("检查更新".equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        // The menu's check shows a new dialog even though the prompt was already seen.
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
