/*
 * Network check delegated unchanged to AndroidUtils.isNetworkConnected.
 */
package com.tormevex.base.util;

import android.content.Context;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        return AndroidUtils.isNetworkConnected(context);
    }
}
