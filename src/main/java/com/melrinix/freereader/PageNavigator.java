/*
 * Starts the Tabhome main page from the splash MainActivity.
 */
package com.melrinix.freereader;

import android.content.Intent;

/**
 * Opens the app's pages.
 */
class PageNavigator {

    static void toMainPage(MainActivity activity) {
        activity.startActivity(new Intent(activity, Tabhome.class));
    }
}
