/*
 * Robolectric tests of the launcher splash (MainActivity) and of the main page it leads to
 * (Tabhome). launch() builds the splash from a launcher intent carrying a startType extra.
 * started() polls the main looper until the activity queues its next screen. shown() measures and
 * lays out the whole window at the configured screen size and collects the text of every TextView
 * actually on screen, which showsAll() checks. The tests cover the countdown, skipping, starting
 * without network, a single hand-off for repeated triggers, tab switching, and the header and menu
 * buttons that open other screens.
 */
package com.melrinix.freereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinix.freereader.tools.TxtNovelQueryBookActivity;
import com.tormevex.tbook.online.HistoryReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash (MainActivity as the launcher opens it) and the main page it leads to (Tabhome). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the book server and clears static managers, so cached books or a
        // finished splash from an earlier test cannot leak in.
        TestSupport.freshApp();
    }

    private static MainActivity launch(int startType) {
        // The intent matches a launcher start; startType picks the path: 0 goes on to the main
        // page, while 1 with no splash ads closes at once.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startType", startType);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent started(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The lambda stores the intent it polls for, because getNextStartedActivity removes it
        // from the queue and a second call would return the next one or null.
        TestSupport.waitFor("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts the screen (720 x 1280 px) shows. */
    private static String shown(Activity activity) {
        // 720 x 1280 px is the qualifier's 360 x 640 dp at xhdpi's factor of 2 (360 * 2 = 720, 640
        // * 2 = 1280); layout is needed so that visible rects reflect real positions.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and views with no area on screen are skipped with their whole subtree;
        // pages of the tab pager that are scrolled off screen therefore add no text.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // The '|' after each text keeps neighbouring texts apart in the collected string.
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Every text must appear somewhere in one snapshot of the screen; with no texts given the
     * answer is true.
     */
    private static boolean showsAll(Activity activity, String... texts) {
        String screen = shown(activity);
        for (String text : texts) {
            if (!screen.contains(text)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void splashCountsDownThenOpensTheMainPageWithTheServersBooks() throws Exception {
        // Wall-clock time is measured because the countdown runs in real time while started()
        // polls.
        long begin = System.currentTimeMillis();
        MainActivity splash = launch(0);
        Intent next = started(splash);
        // The main page may not open before 4000 ms have passed since launch.
        assertTrue(System.currentTimeMillis() - begin >= 4000);
        assertEquals(Tabhome.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The shelf shows the server's default books (not the latest page's other books).
        Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();
        TestSupport.waitFor("the default books", () -> showsAll(home, "论语", "古文选读", "星海归途"));
        // A book that only the latest page has must not reach the shelf.
        assertFalse(shown(home).contains("山城旧事"));
    }

    @Test
    public void skipMovesOnAtOnce() throws Exception {
        MainActivity splash = launch(0);
        splash.findViewById(R.id.jumpBtn).performClick();
        assertEquals(Tabhome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheSplashGoesOnAtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash hands off during setup itself, so no waiting is
        // needed before reading the started screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity splash = launch(0);
        assertEquals(Tabhome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goNextOpensTheMainPageOnceAndOnlyForStartType0() throws Exception {
        MainActivity splash = launch(0);
        // Several triggers in a row (goNext twice, the ad-dismissed callback, the skip button)
        // must together queue only one start of the main page.
        splash.goNext();
        splash.goNext();
        splash.onADDismissed();
        splash.findViewById(R.id.jumpBtn).performClick();
        assertEquals(Tabhome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A null here proves that no second start was queued.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Start type 1 with no splash ads configured closes at once, back to whatever opened it.
        MainActivity reopened = launch(1);
        assertTrue(reopened.isFinishing());
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void tabBarSwitchesBetweenShelfLatestMallAndDiscovery() throws Exception {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        TestSupport.waitFor("the shelf", () -> showsAll(home, "古文选读"));
        // The intro button switches the shelf to the latest books.
        home.findViewById(R.id.introBtn).performClick();
        TestSupport.waitFor("the latest books", () -> showsAll(home, "山城旧事", "唐诗小集", "道德经"));

        home.findViewById(R.id.tabMall).performClick();
        // The mall is the pager's second page, at index 1; discovery is at 2 and the shelf at 0.
        assertEquals(1, home.pager.getCurrentItem());
        TestSupport.waitFor("the mall's channel", () -> showsAll(home, "星海归途", "道德经", "国学经典"));
        // Once the mall is showing, the shelf is off screen, so its book text is no longer
        // collected.
        assertFalse(shown(home).contains("古文选读"));

        home.findViewById(R.id.tabDiscovery).performClick();
        assertEquals(2, home.pager.getCurrentItem());
        TestSupport.waitFor("the discovery books", () -> showsAll(home, "论语", "孔子", "古文选读", "陶渊明"));

        home.findViewById(R.id.tabShelf).performClick();
        assertEquals(0, home.pager.getCurrentItem());
        assertFalse(shown(home).contains("孔子"));
    }

    @Test
    public void headerButtonsReachSearchHistorySettingsAndLocalBooks() throws Exception {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        // The shelf's header buttons are reached through the view of the pager's first page.
        View shelfPage = ((FragmentListPagerAdapter) home.pager.getAdapter()).getItem(0).getView();
        shelfPage.findViewById(R.id.queryBtn).performClick();
        assertEquals(TxtNovelQueryBookActivity.class.getName(), started(home).getComponent().getClassName());
        shelfPage.findViewById(R.id.woBtn).performClick();
        assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());
        View mallPage = ((FragmentListPagerAdapter) home.pager.getAdapter()).getItem(1).getView();
        mallPage.findViewById(R.id.queryBtn).performClick();
        assertEquals(TxtNovelQueryBookActivity.class.getName(), started(home).getComponent().getClassName());

        // items and screens are parallel: each menu text must open the screen at the same index.
        String[] items = {"阅读历史", "设置"};
        Class<?>[] screens = {HistoryReadActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.moreBtn).performClick();
            // Each tap of the more button opens a fresh popup, so the latest popup's content is
            // read on every round.
            ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (int j = 0; j < menu.getChildCount(); j++) {
                // Every child of the menu is read as a TextView and matched by its text.
                if (items[i].equals(((TextView) menu.getChildAt(j)).getText().toString())) {
                    menu.getChildAt(j).performClick();
                }
            }
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }

        home.findViewById(R.id.tabLocal).performClick();
        Intent local = started(home);
        assertEquals(LoadLocalBookActivity.class.getName(), local.getComponent().getClassName());
        // The local tab opens the local book screen and tells it which fragment asked.
        assertEquals("MyLocalBookFragment", local.getStringExtra("fromWhere"));
    }
}
