// Stand-in for the analytics SDK's com.tormevex.stat.log.StatLogger: logs the event only.
package com.tormevex.stat.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class StatLogger {
    public static void logEvent(Context context, String event, String label, HashMap<String, String> params) {
        Log.i("StatLogger", event + " " + label + " " + params);
    }
}
