package com.melrinix.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormevex.base.AdMgr;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.stubserver.BookApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test steps: the stand-in server, a fresh app state for each test (the app keeps its
 * managers in static fields, which outlive one Robolectric application), and waiting for work
 * that the app does on worker threads and hands back to the main looper.
 */
public final class TestSupport {
    /**
     * Entries are "class#static field". Each is set to null in freshApp so that the next use
     * builds the manager again for the current application. A wrong class or field name throws
     * there.
     */
    private static final String[] SINGLETONS = {
            "com.tormevex.tbook.online.db.DbSupport#dbContext",
            "com.tormevex.tbook.online.db.BookHSQLDataMan#dbDataManager",
            "com.tormevex.tbook.online.data.BookDataMan#bookDataMan",
            "com.tormevex.tbook.online.data.BookCacheDataMan#bookCacheDataMan",
            "com.tormevex.tbook.online.data.HistoryDataMan#historyDataMan",
            "com.tormevex.tbook.online.data.SystemDataMan#systemDataMan",
            "com.tormevex.tbook.online.DushuDataMan#dataMan",
            "com.tormevex.tbook.online.TxtBookController#instance",
            "com.tormevex.tbook.local.data.Config#config",
            "com.tormevex.tbook.local.LocalBookScanManager#instance",
            "com.tormevex.appupdate.AppUpdateDataMan#appUpdateDataMan",
            "com.tormevex.base.AdMgr#adMgr",
            "com.melrinix.freereader.DefaultBooksDataMan#instance",
            "com.melrinix.freereader.AppConfigDataMan#instance",
    };

    private TestSupport() {
    }

    /** Starts the stand-in server and clears the app's static managers and its book cache. */
    public static void freshApp() throws Exception {
        BookApiServer.start();
        for (String name : SINGLETONS) {
            String[] parts = name.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            // The fields are not public; a null target is enough because they are static.
            field.setAccessible(true);
            field.set(null, null);
        }
        // The book cache on external storage would otherwise carry books from one test into the
        // next.
        deleteTree(new File("/sdcard/tatatimes"));
    }

    /** Waits until the condition holds, running the main looper meanwhile; fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round runs the posted main-looper tasks, then checks the condition. The 20 ms sleep
        // lets worker threads go on.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for work that leaves nothing to wait for. */
    public static void settle(long millis) throws InterruptedException {
        // The do-while idles at least once, even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Loads the ad slot config as the splash does and waits for its answer. */
    public static void loadSlotConfig() throws Exception {
        // An array, so the anonymous listener can set it; a failure counts as an answer too.
        final boolean[] answered = new boolean[1];
        AdMgr.getAdMgr().loadAdConfigsFromServer(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Object result) {
                answered[0] = true;
            }

            @Override
            public void onFail(Object request, String msg) {
                answered[0] = true;
            }
        });
        waitFor("the ad slot config", () -> answered[0]);
    }

    /** A device always has a battery state; the reader draws it on each page. */
    public static void battery() {
        // Level 80 of scale 100 means the battery is at 80 percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    /**
     * Children go first because a directory only deletes once it is empty. listFiles gives null
     * for a missing path or a plain file.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
