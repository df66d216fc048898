/*
 * Exercises the reading-history screen under Robolectric. setUp saves three history rows through
 * the database manager, overwrites each row's time with a fixed day, and only then builds the
 * activity so that its first load sees all three. The tests wait for the adapter to fill, then
 * read back each row's title text, click and long-press list positions, and answer dialogs by
 * searching their view tree for a button label. List positions count one header view before the
 * adapter rows, so adapter row i sits at list position i + 1.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinix.freereader.R;
import com.melrinix.freereader.TestSupport;
import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.tormevex.tbook.online.db.DbSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryReadTest {
    private HistoryReadActivity activity;
    private ListView list;

    /** Reads 论语 and 道德经 on 1 June 2024 and 山城旧事 on 30 May (the reader stamps the time on the row). */
    @Before
    public void setUp() throws Exception {
        // Starts from an empty app state, so only the three rows saved below are in the history
        // table.
        TestSupport.freshApp();
        // GregorianCalendar months are zero-based, so 5 is June and 4 is May. On 1 June, 论语 at
        // 14:00 is later than 道德经 at 10:00.
        read(1001, "论语", "孔子", new GregorianCalendar(2024, 5, 1, 14, 0));
        read(1002, "道德经", "老子", new GregorianCalendar(2024, 5, 1, 10, 0));
        read(1005, "山城旧事", "林晚舟", new GregorianCalendar(2024, 4, 30, 12, 0));
        activity = Robolectric.buildActivity(HistoryReadActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.xListView);
    }

    private static void read(long id, String title, String author, GregorianCalendar day) {
        // Builds the Book from JSON through the app's Gson, so only its id, title and author are
        // set.
        BookHSQLDataMan.getDbDataManager().saveHistoryRead(ETMan.getMananger().getGson().fromJson(
                "{\"id\":" + id + ",\"title\":\"" + title + "\",\"author\":\"" + author + "\"}", Book.class));
        // The saved row carries a time of its own, so the time column is overwritten afterwards
        // with the given day in epoch milliseconds, matched by book id.
        DbSupport.getSystemDbContext().executeSQL("update history_read set time = ? where bookid = ?",
                new String[]{String.valueOf(day.getTimeInMillis()), String.valueOf(id)});
    }

    /**
     * Returns the text each adapter row shows in its title view, in adapter order, with the day
     * headings included.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < activity.mAdapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh view for each index.
            rows.add(((TextView) activity.mAdapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    /** Long-presses row i (the list's header sits at position 0). */
    private void longPress(int i) {
        // Calls the listener directly with a null view. The position is i + 1, so adapter row i is
        // the one addressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, 0);
    }

    /**
     * Searches the tree depth-first and clicks every Button whose text equals label, so two
     * buttons with the same label would both be clicked.
     */
    private static void press(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    private static void answer(String label) {
        // Uses the most recent dialog Robolectric recorded, which must be showing before any
        // button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog.getWindow().getDecorView(), label);
    }

    @Test
    public void listsReadBooksUnderDayHeadings() throws Exception {
        // Five rows: two day headings plus three books, with the newer day first and the later
        // time first within a day.
        TestSupport.waitFor("the history", () -> activity.mAdapter.getCount() == 5);
        assertEquals(Arrays.asList("2024-06-01", "论语", "道德经", "2024-05-30", "山城旧事"), rows());

        // List position 1 is adapter row 0, the 2024-06-01 heading, and opening it starts nothing.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 3 is adapter row 2, 道德经, and its id 1002 travels as the bookId extra.
        list.performItemClick(null, 3, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002L, open.getLongExtra("bookId", 0));
    }

    @Test
    public void deletesOneAndClearsAllAfterConfirming() throws Exception {
        TestSupport.waitFor("the history", () -> activity.mAdapter.getCount() == 5);
        // Adapter row 3 is the 2024-05-30 heading, and a long press on a heading opens no dialog.
        longPress(3);
        assertNull(ShadowDialog.getLatestDialog());

        // Row 4 is 山城旧事, the only book read on 30 May. Deleting it also removes that day's
        // heading, which leaves 3 rows.
        longPress(4);
        answer("删除");
        TestSupport.waitFor("the deletion", () -> activity.mAdapter.getCount() == 3);
        assertEquals(Arrays.asList("2024-06-01", "论语", "道德经"), rows());

        activity.findViewById(R.id.clearAll).performClick();
        answer("取消");
        // Gives any asynchronous reload time to show before the unchanged count is checked.
        TestSupport.settle(300);
        assertEquals(3, activity.mAdapter.getCount());

        activity.findViewById(R.id.clearAll).performClick();
        // After confirming, the adapter is empty at once, with no wait, and so is the history
        // table.
        answer("确定");
        assertEquals(0, activity.mAdapter.getCount());
        assertTrue(BookHSQLDataMan.getDbDataManager().listHistoryRead().isEmpty());
    }
}
