package com.tormevex.tbook.online;

import android.app.Activity;

import com.tormevex.base.ForwardHelper;

class JumpTools {

    /**
     * Opens the url in the web page screen; from names the calling spot and is not used.
     */
    static void jump(Activity activity, String url, String title, String from) {
        // url and title are passed on unchanged.
        ForwardHelper.toWebActivity(activity, url, title);
    }
}
