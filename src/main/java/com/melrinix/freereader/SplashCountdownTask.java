package com.melrinix.freereader;

import java.util.TimerTask;

/**
 * Timer tick of the splash; the countdown itself runs on the UI thread.
 */
class SplashCountdownTask extends TimerTask {
    final MainActivity activity;

    SplashCountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer ticks arrive on the timer's own thread, and views may only be changed on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCountdown();
            }
        });
    }
}
