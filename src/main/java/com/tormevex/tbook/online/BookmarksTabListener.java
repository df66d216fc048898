/*
 * Switches to the bookmarks tab: shows the bookmark list, hides the navigation list, and moves the
 * highlight colour from the mulu label to the shuqian label.
 */
package com.tormevex.tbook.online;

import android.graphics.Color;
import android.view.View;

class BookmarksTabListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    BookmarksTabListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.bookMarksList.setVisibility(View.VISIBLE);
        activity.navigationList.setVisibility(View.GONE);
        activity.mulu.setTextColor(Color.parseColor("#333333"));
        activity.shuqian.setTextColor(Color.parseColor("#ff757a"));
    }
}
