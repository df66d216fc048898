/*
 * Static launchers for other screens. The three book-list entries pass through toBookList, which
 * puts mode, code and title into the intent. The download screen opens with no extras.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Intent;

import com.melrinix.freereader.tools.TypeBookListActivity;

/**
 * Opens the book list screens. The three lists share TypeBookListActivity; "mode" picks the
 * BookDataMan call: type = queryBooksByType, special = queryBooksBySpecialType, category =
 * queryBooksByCategory, each with "code".
 */
public class BookForwardHelper {

    public static void toQueryTypeBookActivity(Activity activity, String code, String name) {
        toBookList(activity, "type", code, name);
    }

    /**
     * Here the special type goes into the "code" extra.
     */
    public static void toQuerySpecialTypeBookActivity(Activity activity, String type, String title) {
        toBookList(activity, "special", type, title);
    }

    public static void toQueryCategoryBookActivity(Activity activity, String code, String name) {
        toBookList(activity, "category", code, name);
    }

    public static void toDownloadBookActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadBookActivity.class));
    }

    /**
     * Starts the activity from the caller, so the list screen opens on top of it.
     */
    private static void toBookList(Activity activity, String mode, String code, String title) {
        Intent intent = new Intent(activity, TypeBookListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
