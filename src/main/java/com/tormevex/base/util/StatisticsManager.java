/*
 * A lazily created single statistics object. Its event, page and upload calls only write debug log
 * lines under its tag; nothing is stored or sent.
 */
package com.tormevex.base.util;

import android.util.Log;

/**
 * Page and event statistics; only logged.
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static StatisticsManager manager;

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized StatisticsManager getStatisticsManager() {
        if (manager == null)
            manager = new StatisticsManager();
        return manager;
    }

    public void addEvent(String page, String name, String value, int count) {
        Log.d(TAG, "event " + page + " " + name + "=" + value + " x" + count);
    }

    public void onPageResume(String page) {
        Log.d(TAG, "resume " + page);
    }

    public void onPagePause(String page) {
        Log.d(TAG, "pause " + page);
    }

    public void upload() {
        Log.d(TAG, "upload");
    }
}
