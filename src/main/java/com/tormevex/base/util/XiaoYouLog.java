/*
 * Debug logging of a message with an exception's stack trace, under the tag "XiaoYouLog".
 */
package com.tormevex.base.util;

import android.util.Log;

public class XiaoYouLog {

    public static void d(String msg, Exception e) {
        Log.d("XiaoYouLog", msg, e);
    }
}
