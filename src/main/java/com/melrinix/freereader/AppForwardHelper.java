package com.melrinix.freereader;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.melrinix.freereader.tools.TxtNovelQueryBookActivity;

/**
 * Actions of the main page's header buttons.
 */
class AppForwardHelper {

    /**
     * The header's search button opens the search screen.
     */
    static void handleTabHeaderClick(FragmentActivity activity) {
        // A new search activity is started on top of the given activity, which must be alive.
        activity.startActivity(new Intent(activity, TxtNovelQueryBookActivity.class));
    }

    /**
     * "MyLocalBookFragment" is the local books screen; the name goes with it as fromWhere.
     */
    static void openLocalBooks(Tabhome tabhome, String name) {
        Intent intent = new Intent(tabhome, LoadLocalBookActivity.class);
        // The receiving screen must read this exact key, "fromWhere".
        intent.putExtra("fromWhere", name);
        tabhome.startActivity(intent);
    }
}
