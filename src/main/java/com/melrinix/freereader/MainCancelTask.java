/*
 * Runnable that first cancels MainActivity's countdownTimer and then calls its goNext.
 */
package com.melrinix.freereader;

class MainCancelTask implements Runnable {
    final MainActivity activity;

    MainCancelTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.countdownTimer.cancel();
        activity.goNext();
    }
}
