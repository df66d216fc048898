/*
 * Keeps the activity's isDrawLayout flag in step with the drawer, and on every opening either
 * refreshes the navigation list or fills it from the book's chapters.
 */
package com.tormevex.tbook.online;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener{
    final TxtBookBrowserActivity activity;
    DrawerStateListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDrawerStateChanged(int newState) {
    }
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }
    @Override
    public void onDrawerOpened(View drawerView) {
        activity.isDrawLayout = true;
        // A non-empty list only needs refreshTop; an empty one is filled from book.getChapters()
        // and the adapter is told its data changed.
        if(activity.navigationItems != null && activity.navigationItems.size() >= 1){
            activity.navigationAdapter.refreshTop();
        }else {
            activity.navigationItems.addAll(activity.book.getChapters());
            activity.navigationAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDrawerClosed(View drawerView) {
        activity.isDrawLayout = false;
    }
}
