/*
 * Hides the big ad image and its close button when tapped, without reporting any click to the
 * stored ad response.
 */
package com.tormevex.tbook.online;

import android.view.View;

class BigAdCloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    BigAdCloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.adImageViewBig.setVisibility(View.GONE);
        activity.adImageViewCloseBig.setVisibility(View.GONE);
    }
}
