/*
 * Checks on the device and the installed package: whether a network is connected, and whether a
 * given version code is newer than the installed one.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when verCode is newer than the installed app's version code.
     */
    public static boolean isUpdate(int verCode, Context context) {
        try {
            // The comparison is strictly greater, so an equal code is not an update; for example,
            // 12 against an installed 12 gives false.
            return verCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be found, the result is no update.
            return false;
        }
    }
}
