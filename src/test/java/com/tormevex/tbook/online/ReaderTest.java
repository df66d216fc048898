/*
 * Drives the book reader activity under Robolectric with native graphics on a fixed 360x640 dp
 * xhdpi screen. Books are opened through the reader's static entry points, either by id or from a
 * cached Book, and the started Intent is caught on a plain host activity. Helpers turn pages with
 * synthesized touches, volume keys or buttons. pass() advances the main looper in 50 ms steps and
 * steps the drawer's scroll, so posted work and the drawer's slide both move forward. Position,
 * settings, bookmarks, shelf and history are kept by the data managers and Config, which lets a
 * test reopen a book and find them again.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrinix.freereader.TestSupport;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book 1001 "论语" has 4 short chapters, 1003 "古文选读" 3 (stubs/bookapi-data.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {
    /**
     * The reader under test. Each start() replaces it, so the helpers act on the most recently
     * opened one.
     */
    TxtBookBrowserActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.battery();
    }

    /** Opens the book as the shelf does (by id) and waits for its first page. */
    void open(long id) throws Exception {
        // The host activity only receives the Intent that the static opener starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TxtBookBrowserActivity.openByBookId(id, host);
        Intent[] next = new Intent[1];
        // The Intent may arrive later, so the host is polled. The one-element array lets the
        // lambda hand the Intent out.
        TestSupport.waitFor("reader started", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        start(next[0]);
    }

    void start(Intent intent) throws Exception {
        a = Robolectric.buildActivity(TxtBookBrowserActivity.class, intent).setup().get();
        // setup() can return before any page is laid out. The wait ends once the controller has a
        // current page.
        TestSupport.waitFor("first page", () -> a.txtBookController.getCurrentPage() != null);
    }

    /** Lets delayed posts run; Robolectric draws no frames, so the drawer's slide is stepped as a frame would. */
    void pass(long ms) throws InterruptedException {
        // Runs in 50 ms steps, so pass(350) makes 7 steps. The short real sleep gives background
        // threads time between looper steps.
        for (long t = 0; t < ms; t += 50) {
            a.drawer_layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** A tap (fromX == toX) or a swipe across the page, at fractions of its width. */
    void touch(float fromX, float toX) {
        View v = a.bookpage;
        long t = SystemClock.uptimeMillis();
        // Events fall at mid-height, and x is the fraction times the view width: on a view 720
        // pixels wide, 0.9 gives x 648.
        float y = v.getHeight() / 2f;
        // DOWN, MOVE and UP are 40 ms apart. When fromX equals toX the move covers no distance, so
        // the gesture is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, v.getWidth() * toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, v.getWidth() * toX, y, 0));
    }

    int chapter() {
        // The chapter index is zero-based, so chapter() == 1 means the second chapter.
        return a.txtBookController.getCurrentPage().getChapterIndex();
    }

    long begin() {
        return a.txtBookController.getCurrentPage().getBegin();
    }

    /** Turns until the chapter shows; a turn onto a chapter still loading only starts it loading. */
    void turnTo(int chapter, Runnable turn) throws Exception {
        // A turn onto an unloaded chapter only starts its load, so the turn is repeated, each time
        // followed by 350 ms of looper time, until the index matches.
        TestSupport.waitFor("chapter " + chapter, () -> {
            turn.run();
            pass(350);
            return chapter() == chapter;
        });
    }

    void key(int code) {
        // Calls onKeyDown directly, so only the activity's own key handling runs.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    void click(int id) throws InterruptedException {
        a.findViewById(id).performClick();
        pass(500);
    }

    void openDrawer() throws Exception {
        a.findViewById(ResourceIds.id.tv_directory).performClick();
        TestSupport.waitFor("drawer open", () -> {
            pass(50);
            return a.drawer_layout.isDrawerOpen(Gravity.LEFT);
        });
    }

    ViewGroup dialogPanel() {
        // The first child of the content frame is the root of the dialog's layout. Tests reach its
        // controls by child position.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void opensByIdThenFromItsObjectAtTheSavedChapterAndOffset() throws Exception {
        // A 72 font makes pages short, so chapter 1 spans several pages and a second tap lands at
        // a begin offset above zero.
        Config.createConfig(RuntimeEnvironment.getApplication()).setFontSize(72f);
        open(1001);
        assertEquals("论语", a.book.getTitle());
        assertEquals(4, a.navigationAdapter.getCount());
        turnTo(1, () -> touch(0.9f, 0.9f));
        touch(0.9f, 0.9f);
        pass(400);
        long saved = begin();
        assertTrue(saved > 0);
        // The position is stored asynchronously, so the test waits for the stored begin to match
        // before finishing.
        TestSupport.waitFor("position saved", () -> BookDataMan.getBookDataMan().getlocalBookInfo("1001").getBegin() == saved);
        a.finish();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second entry point takes the cached Book object and must restore chapter 1 at the
        // same offset.
        TxtBookBrowserActivity.openBookActivity(BookDataMan.getBookDataMan().getCacheBook("1001"), host);
        start(shadowOf(host).getNextStartedActivity());
        assertEquals(1, chapter());
        assertEquals(saved, begin());
        a.finish();
        // The third entry point, openBook, must restore the saved offset as well.
        TxtBookBrowserActivity.openBook(BookDataMan.getBookDataMan().getCacheBook("1001"), host);
        start(shadowOf(host).getNextStartedActivity());
        assertEquals("论语", a.book.getTitle());
        assertEquals(saved, begin());
    }

    @Test
    public void turnsPagesByTouchAndVolumeKeysAcrossChaptersLoadingThemOnTheWay() throws Exception {
        open(1001);
        assertEquals(0, chapter());
        // Paragraphs end in CR-LF; neither character is laid out as text.
        assertTrue(a.txtBookController.getCurrentPage().getLines().size() > 3);
        for (String line : a.txtBookController.getCurrentPage().getLines()) {
            assertFalse(line, line.contains("\n") || line.contains("\r"));
        }
        // The battery shown follows the level the device reports.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
        pass(100);
        // The battery level is a private field of the controller, so it is read through
        // reflection. Level 30 of scale 100 gives 0.3.
        java.lang.reflect.Field shown = TxtBookController.class.getDeclaredField("mBatteryPercentage");
        shown.setAccessible(true);
        assertEquals(0.3f, shown.getFloat(a.txtBookController), 0.001f);
        // The fourth chapter is not cached yet, so reaching it later shows that chapters load on
        // the way.
        assertFalse(BookDataMan.getBookDataMan().existCacheChapterContentFile("1001", a.book.getChapters().get(3)));
        turnTo(1, () -> touch(0.9f, 0.9f));
        // A swipe from 0.8 to 0.2 turns forward. The turns after it show that volume up goes
        // forward, volume down goes back, and a rightward swipe or a left-edge tap goes back.
        turnTo(2, () -> touch(0.8f, 0.2f));
        turnTo(3, () -> key(KeyEvent.KEYCODE_VOLUME_UP));
        turnTo(2, () -> key(KeyEvent.KEYCODE_VOLUME_DOWN));
        turnTo(1, () -> touch(0.2f, 0.8f));
        turnTo(0, () -> touch(0.1f, 0.1f));
    }

    @Test
    public void drawerListsChaptersAndBookmarksAndATapJumpsThere() throws Exception {
        open(1001);
        click(ResourceIds.id.addBookMarkBtn);
        // Adding a mark on the first page confirms with this toast.
        assertEquals("已添加到书签栏", ShadowToast.getTextOfLatestToast());
        openDrawer();
        assertEquals("里仁第四", ((TextView) a.navigationAdapter.getView(2, null, a.navigationList)).getText().toString());
        // List position 3 opens chapter index 2, the chapter the adapter shows at index 2, so the
        // list has one leading row. The drawer closes after the jump.
        a.navigationList.performItemClick(null, 3, 3);
        TestSupport.waitFor("chapter 3", () -> chapter() == 2);
        pass(500);
        assertFalse(a.drawer_layout.isDrawerOpen(Gravity.LEFT));
        openDrawer();
        a.findViewById(ResourceIds.id.shuqian).performClick();
        assertEquals(View.VISIBLE, a.bookMarksList.getVisibility());
        String row = ((TextView) a.bookMarksAdapter.getView(0, null, a.bookMarksList)).getText().toString();
        // The mark's row begins with the page text, which starts with a U+3000 ideographic space.
        assertTrue(row, row.startsWith("\u3000子曰"));
        // Position 1 is bookmark row 0 after the leading row, the mark made on chapter 0 at offset
        // 0.
        a.bookMarksList.performItemClick(null, 1, 1);
        TestSupport.waitFor("bookmarked page", () -> chapter() == 0 && begin() == 0);
    }

    @Test
    public void readSettingsChangeAndAreKept() throws Exception {
        open(1001);
        click(ResourceIds.id.tv_dayornight);
        // One toggle leaves the label 日间, and the stored day/night value is then 1.
        assertEquals("日间", a.tv_dayornight.getText().toString());
        click(ResourceIds.id.tv_pagemode);
        // Picking the second page-mode option closes the dialog and stores page mode 1.
        dialogPanel().getChildAt(1).performClick();
        pass(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(ResourceIds.id.tv_setting);
        ViewGroup panel = dialogPanel();
        // In the settings panel, the first child of the first row lowers the font by 4, and the
        // third child of the second row picks background type 2.
        float font = a.txtBookController.getFontSize();
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) panel.getChildAt(1)).getChildAt(2).performClick();
        SeekBar light = (SeekBar) ((ViewGroup) panel.getChildAt(2)).getChildAt(1);
        // The third row's seekbar sets window brightness, and progress 30 becomes 0.3.
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 30, true);
        assertEquals(font - 4, a.txtBookController.getFontSize(), 0.01f);
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        a.finish();
        // Reopening checks that every setting changed above comes back from storage.
        open(1001);
        assertEquals("日间", a.tv_dayornight.getText().toString());
        assertEquals(1, SystemDataMan.getSystemDataMan().getDayNight());
        assertEquals(1, Config.getInstance().getPageMode());
        assertEquals(2, Config.getInstance().getBookBgType());
        assertEquals(font - 4, Config.getInstance().getFontSize(), 0.01f);
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void seekBarMovesThroughTheChapter() throws Exception {
        Config.createConfig(RuntimeEnvironment.getApplication()).setFontSize(72f);
        open(1001);
        // The chapter length is in the same offset units as a page's begin and end.
        long len = a.txtBookController.getCurrentPage().getChapterLen();
        // Progress runs to 10000, so 8000 asks for 80%. With a length of 5000 the target is offset
        // 4000, and the page holding it is shown.
        a.sb_progress.setProgress(8000);
        shadowOf(a.sb_progress).getOnSeekBarChangeListener().onStopTrackingTouch(a.sb_progress);
        pass(200);
        TxtPage page = a.txtBookController.getCurrentPage();
        // The shown page must contain the 80% offset. The bar then follows that page's begin, so
        // progress equals begin times 10000 over length, within 1.
        assertTrue(page.getBegin() > 0 && page.getBegin() <= len * 8 / 10 && len * 8 / 10 < page.getEnd());
        assertEquals(page.getBegin() * 10000.0 / len, a.sb_progress.getProgress(), 1.0);
    }

    @Test
    public void backAsksToAddToShelfOkAddsItAndPositionAndHistoryAreKept() throws Exception {
        open(1001);
        turnTo(1, () -> touch(0.9f, 0.9f));
        // For a book not on the shelf, back first asks and does not finish.
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(a.isFinishing());
        // The positive answer finishes the reader, adds the book to the shelf, keeps the history
        // row and stores chapter 1.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(300);
        assertFalse(ask.isShowing());
        assertTrue(a.isFinishing());
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1001));
        assertEquals("论语", BookHSQLDataMan.getDbDataManager().listHistoryRead().get(0).getTitle());
        assertEquals(1, BookDataMan.getBookDataMan().getlocalBookInfo("1001").getChapterIndex());
        open(1001);
        assertEquals(1, chapter());
        // Once the book is on the shelf, back leaves without asking.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutAddingAndDropsTheHistory() throws Exception {
        open(1003);
        // Opening the book alone records it in the history.
        pass(300);
        assertEquals("古文选读", BookHSQLDataMan.getDbDataManager().listHistoryRead().get(0).getTitle());
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer finishes without adding the book and removes its history row.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pass(300);
        assertFalse(ask.isShowing());
        assertTrue(a.isFinishing());
        assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(1003));
        assertEquals(0, BookHSQLDataMan.getDbDataManager().listHistoryRead().size());
    }

    @Test
    public void turnsStopAtTheEndsOfTheBook() throws Exception {
        open(1003);
        // A left tap on the first page of the first chapter only shows a toast.
        touch(0.1f, 0.1f);
        assertEquals("当前是第一页", ShadowToast.getTextOfLatestToast());
        click(ResourceIds.id.tv_pre);
        assertEquals("已经是第一章", ShadowToast.getTextOfLatestToast());
        // tv_next moves one chapter, repeated until the last one, index 2 of 3, is loaded.
        turnTo(2, () -> a.findViewById(ResourceIds.id.tv_next).performClick());
        click(ResourceIds.id.tv_next);
        assertEquals("已经是最后一章", ShadowToast.getTextOfLatestToast());
        touch(0.9f, 0.9f);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chapter());
        // Reopened (the controller is shared), the book tells its end again.
        a.finish();
        // Clears the recorded toasts, so the next assertion can only see a toast raised after
        // reopening.
        ShadowToast.reset();
        open(1003);
        touch(0.9f, 0.9f);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheMenuAndDrawerBeforeLeavingAndBadIdsAndPositionsAreHandled() throws Exception {
        // Chapter 9 does not exist in a four-chapter book. The reader opens the last chapter,
        // index 3, at begin 0 instead of 50.
        BookDataMan.getBookDataMan().markBookPosition("1001", 9, 50);
        TestSupport.waitFor("position stored", () -> BookDataMan.getBookDataMan().getlocalBookInfo("1001").getChapterIndex() == 9);
        open(1001);
        assertEquals(3, chapter());
        assertEquals(0, begin());
        // A centre tap shows the bottom menu. Back hides it, then back closes the drawer, and the
        // reader still does not finish.
        touch(0.5f, 0.5f);
        assertEquals(View.VISIBLE, a.rl_bottom.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.rl_bottom.getVisibility());
        openDrawer();
        key(KeyEvent.KEYCODE_BACK);
        pass(500);
        assertFalse(a.drawer_layout.isDrawerOpen(Gravity.LEFT));
        assertFalse(a.isFinishing());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown id gives an error toast and starts no activity.
        TxtBookBrowserActivity.openByBookId(424242L, host);
        TestSupport.waitFor("error shown", () -> "书籍打开错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
