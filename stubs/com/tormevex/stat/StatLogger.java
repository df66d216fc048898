// Stand-in for the analytics SDK's com.tormevex.stat.StatLogger: logs the event only.
package com.tormevex.stat;

import android.util.Log;

import java.util.HashMap;

public class StatLogger {
    public static void logEvent(String event, String label, HashMap<String, String> params) {
        Log.i("StatLogger", event + " " + label + " " + params);
    }
}
