/*
 * Launches the app under Robolectric from a launcher intent and reports where it lands. It starts
 * BookApiServer, builds MainActivity, then polls for the activity that the splash starts and
 * builds that one from the recorded intent. It waits until some adapter view under the decor view
 * has rows, lays the view out at 720 by 1280 pixels, prints the visible texts and draws the screen
 * into a PNG. Time passes only through settle: a real sleep, then running the main looper's queued
 * work.
 */
package com.melrinix.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.stubserver.BookApiServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server, then the app as the launcher opens it. It lets the
 * splash run out, prints the screen it reached and what it lists, and saves target/screen.png.
 * Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up before setup, because the screens fill their lists from it.
        BookApiServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.jumpBtn)).getText());
        Intent next = null;
        // Up to 200 rounds of 100 ms, about 20 seconds; the loop stops at the first intent the
        // splash records.
        for (int i = 0; i < 200 && next == null; i++) {
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not move on");
        }
        // The next screen is built from the class named in the recorded intent and from the intent
        // itself, so its extras arrive as they would in a real start.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        View root = screen.getWindow().getDecorView();
        // The lists fill from the stand-in server: wait for the first rows, 15 s at most.
        for (int i = 0; i < 150 && !listsRows(root); i++) {
            settle(100);
        }
        settle(500);
        // Exact specs of 720 by 1280 match the 360 by 640 dp xhdpi qualifier at a density factor
        // of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        settle(100);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("It lists:");
        list(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean listsRows(View view) {
        // Depth-first: returns true as soon as any AdapterView in the tree reports at least one
        // item.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listsRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void list(View view, String indent) {
        // Only what is on screen: the pagers' other pages lie outside it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), indent);
            }
        }
    }
}
