/*
 * Handles a tap on the slot-2 ad image: when ad2 holds a response, it passes the click to it and
 * then hides the image and its close button; otherwise nothing happens.
 */
package com.tormevex.tbook.online;

import android.view.View;

class Ad2ClickListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    Ad2ClickListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.ad2 != null){
            activity.ad2.handleClick(activity.adImageView2);
            activity.adImageView2.setVisibility(View.GONE);
            activity.adImageViewClose2.setVisibility(View.GONE);
        }
    }
}
