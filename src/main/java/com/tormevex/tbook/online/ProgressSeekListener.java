/*
 * Previews reading progress while the seek bar moves and commits it to the controller only when
 * the touch ends, keeping the latest value in progressValue between the callbacks.
 */
package com.tormevex.tbook.online;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener{
    final TxtBookBrowserActivity activity;
    ProgressSeekListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    float progressValue;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scales the integer progress down by 10000; for example, 2500 becomes 0.25.
        progressValue = (float) (progress / 10000.0);
        activity.showProgress(progressValue);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.txtBookController.changeProgress(progressValue);
    }
}
