package com.tormevex.tbook.local.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapLoader {

    /**
     * Draws the drawable stretched over a new width x height bitmap (an image or an XML drawable).
     */
    public static Bitmap loadBitmap(Resources res, int resId, int width, int height) {
        // RGB_565 has no alpha and uses half the bytes of ARGB_8888; transparent parts of the
        // drawable come out black.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Drawable drawable = res.getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
