/*
 * Receives the splash native ad. It stores the ad on MainActivity first, then stops if the
 * activity is finishing. A "qq" redirect passes the ad's appId and posId to loadSplashAd. Any
 * other ad binds its main image to adImage, shows it, and records an impression.
 */
package com.melrinix.freereader;

import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

/**
 * Splash native ad: a redirect of "qq" hands the screen to the GDT splash, any other ad shows its
 * image in the splash image view.
 */
class SplashNativeListener implements TataNative.TataNativeListener {
    final MainActivity activity;

    SplashNativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }

    @Override
    public void onNativeLoad(NativeResponse response) {
        // Stored before the finishing check, so SplashImageClickListener can forward a click
        // whenever an ad has loaded.
        activity.nativeResponse = response;
        if (activity.isFinishing()) {
            return;
        }
        if ("qq".equalsIgnoreCase((String) response.getExtra("redirect"))) {
            String appId = (String) response.getExtra("appId");
            String posId = (String) response.getExtra("posId");
            // Uses the parent of the splash image as the container, and the activity as both the
            // context and the listener.
            activity.loadSplashAd(activity, (ViewGroup) activity.adImage.getParent(), activity.jumpButton, appId, posId, activity, 3000);
        } else {
            ImageManager.bindImage(activity.adImage, response.getMainImageUrl());
            activity.adImage.setVisibility(View.VISIBLE);
            // Recorded after the image is made visible, with the same view that shows it.
            response.recordImpression(activity.adImage);
        }
    }

    @Override
    public void onNativeImpression(View view, NativeResponse response) {
    }

    @Override
    public void onNativeClick(View view, NativeResponse response) {
    }
}
