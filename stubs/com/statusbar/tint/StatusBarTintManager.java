// Stand-in for SystemBarTint's com.statusbar.tint.StatusBarTintManager (repackaged library, not
// available here): colours the status bar through the window once tinting is enabled.
package com.statusbar.tint;

import android.app.Activity;

public class StatusBarTintManager {
    private final Activity activity;
    private int color;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintColor(int color) {
        this.color = color;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
