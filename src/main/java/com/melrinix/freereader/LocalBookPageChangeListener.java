/*
 * Keeps LoadLocalBookActivity.currentFragment in step with the pager's selected page, which the
 * completed button later checks for selected files.
 */
package com.melrinix.freereader;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's current fragment in step with the selected tab.
 */
class LocalBookPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoadLocalBookActivity activity;

    LocalBookPageChangeListener(LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes count; scroll callbacks are left empty.
        activity.currentFragment = activity.pagerAdapter.getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
