/*
 * Holds one instance for the whole process: createConfig builds it once and getInstance returns
 * it, or null if createConfig has not run yet. Each getter reads its key with a default. Each
 * setter writes with apply, which updates the in-memory values at once and saves them to disk
 * later.
 */
package com.tormevex.tbook.local.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.util.ViewUtils;

/**
 * The reader's settings, kept in SharedPreferences: font size (px), book background type, whether
 * the system brightness is used, the own brightness (0..1) and the page mode.
 */
public class Config {
    private static Config config;

    private final SharedPreferences sp;
    private final float defaultFontSize;

    private Config(Context context) {
        sp = context.getSharedPreferences("reader_config", Context.MODE_PRIVATE);
        // 18sp converted to pixels once, at creation, e.g. 54 px when the scaled density is 3.
        defaultFontSize = ViewUtils.spToPx(context, 18);
    }

    public static synchronized Config createConfig(Context context) {
        if (config == null) {
            // The application context is kept, so the instance holds no Activity; later calls
            // return this first instance and ignore their own context.
            config = new Config(context.getApplicationContext());
        }
        return config;
    }

    public static synchronized Config getInstance() {
        return config;
    }

    public float getFontSize() {
        return sp.getFloat("fontSize", defaultFontSize);
    }

    public void setFontSize(float fontSize) {
        sp.edit().putFloat("fontSize", fontSize).apply();
    }

    public int getBookBgType() {
        return sp.getInt("bookBgType", 0);
    }

    public void setBookBgType(int type) {
        sp.edit().putInt("bookBgType", type).apply();
    }

    public boolean isSystemLight() {
        // Defaults to true, so the system brightness applies until the user moves the bar.
        return sp.getBoolean("systemLight", true);
    }

    public void setSystemLight(boolean systemLight) {
        sp.edit().putBoolean("systemLight", systemLight).apply();
    }

    public float getLight() {
        return sp.getFloat("light", 0.5f);
    }

    public void setLight(float light) {
        sp.edit().putFloat("light", light).apply();
    }

    public int getPageMode() {
        return sp.getInt("pageMode", PageWidget.PAGE_MODE_COVER);
    }

    public void setPageMode(int pageMode) {
        sp.edit().putInt("pageMode", pageMode).apply();
    }
}
