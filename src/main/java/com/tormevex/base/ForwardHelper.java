package com.tormevex.base;

import android.app.Activity;
import android.content.Intent;

public class ForwardHelper {

    /**
     * Opens WebActivity showing the page at url under the given title.
     */
    public static void toWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        // These extra names must match the ones WebActivity.onCreate reads with getStringExtra.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
