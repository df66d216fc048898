// Stand-in for the analytics SDK's com.tormevex.stat.event.EventStat: logs the event only.
package com.tormevex.stat.event;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class EventStat {
    public static void onEvent(Context context, String event, String label, HashMap<String, String> params) {
        Log.i("EventStat", event + " " + label + " " + params);
    }
}
