/*
 * Converts units through the current display metrics and shortens text. spToPx includes the user's
 * font scale, while dpToPx uses only density.
 */
package com.tormevex.tbook.local.util;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtils {

    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Cuts the text to max characters and marks the cut with "...".
     */
    public static String ellipsize(String text, int max) {
        // Text of exactly max characters is returned as it is; a cut result is max + 3 characters
        // long.
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }
}
