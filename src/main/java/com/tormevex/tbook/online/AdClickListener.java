/*
 * Handles a tap on the main ad image: when ad holds a response, it passes the click to it and then
 * hides the image and its close button; otherwise nothing happens.
 */
package com.tormevex.tbook.online;

import android.view.View;

class AdClickListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    AdClickListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.ad != null){
            activity.ad.handleClick(activity.adImageView);
            activity.adImageView.setVisibility(View.GONE);
            activity.adImageViewClose.setVisibility(View.GONE);
        }
    }
}
