/*
 * Debug logging under the tag "EToolLog", used for request URLs and package-info errors.
 */
package com.tormevex.base.http;

import android.util.Log;

public class EToolLog {

    public static void d(String msg) {
        Log.d("EToolLog", msg);
    }
}
