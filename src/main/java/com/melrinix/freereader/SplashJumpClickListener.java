package com.melrinix.freereader;

import android.view.View;

/**
 * Skip button: stops the countdown and moves on at once.
 */
class SplashJumpClickListener implements View.OnClickListener {
    final MainActivity activity;

    SplashJumpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled first so no further tick counts down after the skip.
        activity.countdownTimer.cancel();
        activity.goNext();
    }
}
