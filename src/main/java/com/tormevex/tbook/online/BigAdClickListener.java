/*
 * Handles a tap on the big ad image: when adBig holds a response, it passes the click to it and
 * then hides the image and its close button; otherwise nothing happens.
 */
package com.tormevex.tbook.online;

import android.view.View;

class BigAdClickListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    BigAdClickListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.adBig != null){
            activity.adBig.handleClick(activity.adImageViewBig);
            activity.adImageViewBig.setVisibility(View.GONE);
            activity.adImageViewCloseBig.setVisibility(View.GONE);
        }
    }
}
