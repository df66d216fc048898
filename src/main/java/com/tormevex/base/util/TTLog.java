/*
 * Debug logging of a message with an exception's stack trace, under the tag "TTLog".
 */
package com.tormevex.base.util;

import android.util.Log;

public class TTLog {

    public static void d(String msg, Exception e) {
        Log.d("TTLog", msg, e);
    }
}
