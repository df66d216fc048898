package com.melrinix.freereader.tools;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the discovery header's category cards that keeps them apart from pull to
 * refresh.
 */
class HeadTouchListener implements View.OnTouchListener {
    final TxtNovelBookDiscoveryFragment fragment;
    HeadTouchListener(TxtNovelBookDiscoveryFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pull to refresh is off while the category cards are dragged, so a sideways swipe is not
        // taken as a refresh; it is back on at up or cancel.
        switch (event.getAction()) {
            // ACTION_DOWN is not handled, so refresh stays as it was until the first move.
            case MotionEvent.ACTION_MOVE:
                fragment.refreshLayout.setEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.refreshLayout.setEnabled(true);
                break;
        }
        // Returns false so the pager still gets the event.
        return false;
    }
}
