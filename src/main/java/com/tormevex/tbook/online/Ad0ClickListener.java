/*
 * Handles a tap on the slot-0 ad image: when ad0 holds a response, it passes the click to it and
 * then hides the image and its close button; otherwise nothing happens.
 */
package com.tormevex.tbook.online;

import android.view.View;

class Ad0ClickListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    Ad0ClickListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.ad0 != null){
            activity.ad0.handleClick(activity.adImageView0);
            activity.adImageView0.setVisibility(View.GONE);
            activity.adImageViewClose0.setVisibility(View.GONE);
        }
    }
}
