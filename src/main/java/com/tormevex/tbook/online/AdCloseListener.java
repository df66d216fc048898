/*
 * Hides the main ad image and its close button when tapped, without reporting any click to the
 * stored ad response.
 */
package com.tormevex.tbook.online;

import android.view.View;

class AdCloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    AdCloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.adImageView.setVisibility(View.GONE);
        activity.adImageViewClose.setVisibility(View.GONE);
    }
}
