package com.tormevex.tbook.local.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of the reader window only; the system setting is read, never written.
 */
public class BrightnessHelper {

    /**
     * brightness from 0 to 1.
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Affects this window only. A value below 0 lets the window follow the system level.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * brightness on the system scale, 0 to 255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        // e.g. 128 gives about 0.5.
        setBrightness(activity, brightness / 255f);
    }

    public static int getScreenBrightness(Activity activity) {
        // 255 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
