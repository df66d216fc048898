/*
 * Turns off the fragment's pull-to-refresh while a finger moves on the header and turns it back on
 * at release or cancel, so sideways drags are not read as a refresh; returning false lets the view
 * still handle the touch.
 */
package com.melrinix.freereader.tools;

import android.view.MotionEvent;
import android.view.View;

class TopTouchListener implements View.OnTouchListener {
    final QuickReaderBookTopFragment fragment;
    TopTouchListener(QuickReaderBookTopFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                fragment.refreshLayout.setEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.refreshLayout.setEnabled(true);
                break;
        }
        return false;
    }
}
