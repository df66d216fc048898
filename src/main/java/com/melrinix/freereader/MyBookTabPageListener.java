/*
 * Passes each selected page index from a ViewPager to MyBookTabFragment.selectTab. Scroll offsets
 * and scroll-state changes are ignored.
 */
package com.melrinix.freereader;

import android.support.v4.view.ViewPager;

class MyBookTabPageListener implements ViewPager.OnPageChangeListener {
    final MyBookTabFragment fragment;

    MyBookTabPageListener(MyBookTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageSelected(int position) {
        this.fragment.selectTab(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
