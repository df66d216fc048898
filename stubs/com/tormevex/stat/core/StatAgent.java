// Stand-in for the analytics SDK's com.tormevex.stat.core.StatAgent: logs only.
package com.tormevex.stat.core;

import android.util.Log;

public class StatAgent {
    public static void init() {
        Log.i("StatAgent", "init");
    }
}
