/*
 * Switches to the contents tab: shows the navigation list, hides the bookmark list, and moves the
 * highlight colour from the shuqian label to the mulu label.
 */
package com.tormevex.tbook.online;

import android.graphics.Color;
import android.view.View;

class ContentsTabListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    ContentsTabListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.bookMarksList.setVisibility(View.GONE);
        activity.navigationList.setVisibility(View.VISIBLE);
        activity.mulu.setTextColor(Color.parseColor("#ff757a"));
        activity.shuqian.setTextColor(Color.parseColor("#333333"));

    }
}
