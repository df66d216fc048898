package com.tormevex.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: gives the app context to the data managers and sets up the image loader.
 */
public class ETApplication extends Application {
    private static ETApplication instance;

    public static ETApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the image loader starts; getInstance returns null until this line runs.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
