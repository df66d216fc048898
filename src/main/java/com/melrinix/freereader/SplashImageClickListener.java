package com.melrinix.freereader;

import android.view.View;

/**
 * Click on the splash image: opens the native ad, and the splash moves on when the user returns.
 */
class SplashImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    SplashImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until the ad has loaded there is nothing to open, so taps are ignored.
        if (activity.nativeResponse != null) {
            activity.nativeResponse.handleClick(v);
            // The activity is told of the click after the SDK has handled it.
            activity.onADClicked();
        }
    }
}
