package com.tormevex.tbook.online;

import android.app.Activity;
import android.view.View;

class StatusBarColor {

    enum TextColor {
        TC_WHITE
    }

    /**
     * TC_WHITE: light status bar text, so the light-status-bar flag is cleared.
     */
    static void setTextColor(Activity activity, TextColor textColor) {
        View decor = activity.getWindow().getDecorView();
        // Masks out only the light-status-bar bit and keeps every other system UI flag as it was.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
