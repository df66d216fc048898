/*
 * Hides the slot-0 ad image and its close button when tapped, without reporting any click to the
 * stored ad response.
 */
package com.tormevex.tbook.online;

import android.view.View;

class Ad0CloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    Ad0CloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.adImageView0.setVisibility(View.GONE);
        activity.adImageViewClose0.setVisibility(View.GONE);
    }
}
