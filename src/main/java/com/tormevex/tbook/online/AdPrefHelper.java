package com.tormevex.tbook.online;

import android.content.Context;

import com.tormevex.base.ETApplication;

class AdPrefHelper {

    static long getValue(ETApplication app, String key, long defValue) {
        return app.getSharedPreferences("tbook_prefs", Context.MODE_PRIVATE).getLong(key, defValue);
    }
}
