/*
 * Robolectric tests of LoadLocalBookActivity, which lists .txt files from external storage and
 * imports the chosen ones to the shelf. setUp writes three .txt files and one .md file under
 * novels/ with fixed modification times, then builds the activity. The helpers read a list's rows
 * as each row view's texts joined by "|", tap a row by that text, find the list inside a pager
 * page and send a back press. The tests cover the scan pages, browsing and selecting by hand,
 * back-key handling, repeated imports and opening an imported book in the reader.
 */
package com.melrinix.freereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrinix.freereader.tools.MyTxtBookFragment;
import com.tormevex.tbook.local.ManualAddLocalBookFragment;
import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.TxtBookController;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalBooksTest {
    static final String APPLE = "Apple pie recipe\nTake three apples.";
    File apple;
    LoadLocalBookActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        File root = Environment.getExternalStorageDirectory();
        // GregorianCalendar months count from 0, so apple gets 2020-01-02 and banana 2021-03-04,
        // the dates the time page shows.
        apple = write(root, "novels/apple.txt", APPLE, new GregorianCalendar(2020, 0, 2, 12, 0));
        write(root, "novels/banana.txt", "Banana", new GregorianCalendar(2021, 2, 4, 9, 0));
        write(root, "novels/deep/中文.txt", "中文", new GregorianCalendar(2020, 0, 2, 8, 0));
        // The .md file is the newest of all, so its absence from the time-sorted page shows the
        // scan keeps to .txt files.
        write(root, "novels/readme.md", "not a book", new GregorianCalendar(2022, 0, 1, 8, 0));
        activity = Robolectric.buildActivity(LoadLocalBookActivity.class).setup().get();
    }

    static File write(File root, String path, String text, GregorianCalendar time) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        // Setting the time only after the stream has closed keeps the write itself from replacing
        // it.
        f.setLastModified(time.getTimeInMillis());
        return f;
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.join("|", texts(adapter.getView(i, null, list), new ArrayList<String>())));
        }
        return rows;
    }

    static void tap(AbsListView list, String row) {
        int i = rows(list).indexOf(row);
        assertTrue(row + " in " + rows(list), i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    AbsListView page(int i) {
        // getItem(i) gives page i's fragment; before its view exists list gets null and returns
        // null, which is why the waits check for null first.
        return list(activity.pagerAdapter.getItem(i).getView());
    }

    static AbsListView list(View v) {
        AbsListView found = v instanceof AbsListView ? (AbsListView) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = list(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void scanListsTxtFilesByLetterAndByTime() throws Exception {
        // Five rows on the time page are two date headings and three files, so the whole scan has
        // finished.
        TestSupport.waitFor("the scan", () -> page(1) != null && page(1).getAdapter().getCount() == 5);
        // A name whose first character is not a Latin letter falls under the # heading.
        assertEquals(Arrays.asList("A", "apple.txt", "B", "banana.txt", "#", "中文.txt"), rows(page(0)));
        // Newest date first; apple and the deep file share 2020-01-02, so they sit under one
        // heading.
        assertEquals(Arrays.asList("2021-03-04", "banana.txt", "2020-01-02", "apple.txt", "中文.txt"), rows(page(1)));
    }

    @Test
    public void manualAddBrowsesSelectsAndBackClearsFirst() throws Exception {
        activity.findViewById(R.id.importIcon).performClick();
        TestSupport.settle(200);
        ManualAddLocalBookFragment manual = (ManualAddLocalBookFragment) activity.currentFragment;
        tap(page(2), "novels/");
        // Inside novels/ the list shows ".." to go up, then folders with a trailing slash before
        // files, and leaves readme.md out.
        assertEquals(Arrays.asList("..", "deep/", "apple.txt", "banana.txt"), rows(page(2)));
        tap(page(2), "apple.txt");
        tap(page(2), "banana.txt");
        // Tapping banana twice selects it and then deselects it, leaving only apple.
        tap(page(2), "banana.txt");
        assertEquals(Arrays.asList(apple.getAbsolutePath()), manual.getSelectedFileNames());
        // The first back press only clears the selection; the second one finishes the activity.
        back();
        assertTrue(manual.getSelectedFileNames().isEmpty());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAnotherPageLeavesAndCompletingNothingStays() throws Exception {
        activity.findViewById(R.id.btn_completed).performClick();
        assertEquals("请选择要导入的书", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.viewPager.setCurrentItem(2);
        TestSupport.settle(200);
        tap(page(2), "novels/");
        tap(page(2), "apple.txt");
        activity.viewPager.setCurrentItem(0);
        TestSupport.settle(200);
        // On page 0, away from the manual page, back leaves at once even though apple is still
        // selected.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importingAFileAgainKeepsOneShelfEntry() throws Exception {
        // Round 0 imports apple and banana, round 1 imports apple again; the shelf must still hold
        // one entry per file.
        for (int round = 0; round < 2; round++) {
            activity = Robolectric.buildActivity(LoadLocalBookActivity.class).setup().get();
            activity.findViewById(R.id.importIcon).performClick();
            TestSupport.settle(200);
            tap(page(2), "novels/");
            tap(page(2), "apple.txt");
            if (round == 0) tap(page(2), "banana.txt");
            activity.findViewById(R.id.btn_completed).performClick();
        }
        TestSupport.settle(200);
        List<String> titles = new ArrayList<>();
        for (Book b : BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook()) titles.add(b.getTitle());
        Collections.sort(titles);
        assertEquals(Arrays.asList("apple", "banana"), titles);
    }

    @Test
    public void completingImportsToShelfAndReaderShowsTheFile() throws Exception {
        TestSupport.battery();
        // Six rows on the letter page: three headings and three files.
        TestSupport.waitFor("the scan", () -> page(0) != null && page(0).getAdapter().getCount() == 6);
        tap(page(0), "apple.txt");
        activity.findViewById(R.id.btn_completed).performClick();
        assertEquals("已导入1本书", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyTxtBookFragment shelf = new MyTxtBookFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commit();
        TestSupport.waitFor("the shelf", () -> shelf.getView() != null
                && rows(list(shelf.getView().findViewById(R.id.topicList))).toString().contains("apple"));
        AbsListView grid = list(shelf.getView().findViewById(R.id.topicList));
        for (String row : rows(grid)) {
            if (row.contains("apple")) tap(grid, row);
        }
        // Tapping the shelf row starts the reader, and that recorded intent then builds
        // TxtBookBrowserActivity.
        Intent open = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(TxtBookBrowserActivity.class, open).setup();
        TestSupport.waitFor("the page", () -> TxtBookController.getInstance().getCurrentPage() != null);
        String shown = String.join("", TxtBookController.getInstance().getCurrentPage().getLines());
        // Whitespace, including the U+3000 ideographic space, is stripped on both sides because
        // the layout may break or indent lines. The first page then holds the whole short file.
        assertEquals(APPLE.replaceAll("[\\s\u3000]", ""), shown.replaceAll("[\\s\u3000]", ""));
    }
}
