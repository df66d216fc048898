package com.tormevex.tbook.online.novelreader;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades header pages in and out while they slide: the centred page is opaque, its neighbours at
 * MIN_ALPHA.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one width away keep MIN_ALPHA. This equals the value at ±1, so alpha
        // does not jump at the border.
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
        } else {
            // Linear: position 0 gives 1, ±0.5 gives 0.75 and ±1 gives 0.5.
            page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        }
    }
}
