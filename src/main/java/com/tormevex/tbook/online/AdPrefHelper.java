package com.tormevex.tbook.online;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;

/**
 * Ad timestamps kept in SuperDataMan's preferences; app is the application those are read from.
 */
class AdPrefHelper {

    static long getValue(ETApplication app, String key, long defValue) {
        return SuperDataMan.getPref(key, defValue);
    }
}
