package com.tormevex.base.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads images from their urls into views (universal-image-loader, set up by ETApplication).
 */
public class ImageManager {

    public static void bindImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, options().build());
    }

    /**
     * Shows the image with corners rounded to a radius of px pixels.
     */
    public static void bindCircleImage(ImageView view, String url, int px) {
        // px is a corner radius in pixels, not dp; convert with DensityUtil.dip2px.
        ImageLoader.getInstance().displayImage(url, view, options().displayer(new RoundedBitmapDisplayer(px)).build());
    }

    private static DisplayImageOptions.Builder options() {
        // Memory and disk caching are on, so a url already shown is reused without another
        // download.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }
}
