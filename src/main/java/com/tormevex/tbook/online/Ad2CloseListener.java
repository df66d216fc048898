/*
 * Hides the slot-2 ad image and its close button when tapped, without reporting any click to the
 * stored ad response.
 */
package com.tormevex.tbook.online;

import android.view.View;

class Ad2CloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    Ad2CloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.adImageView2.setVisibility(View.GONE);
        activity.adImageViewClose2.setVisibility(View.GONE);
    }
}
