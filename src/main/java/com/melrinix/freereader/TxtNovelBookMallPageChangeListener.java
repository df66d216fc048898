/*
 * Keeps the mall fragment's tabs in step with its pager. Each selected page index goes to
 * selectTab, the same method the tab click listeners call. Scroll events are ignored.
 */
package com.melrinix.freereader;

import android.support.v4.view.ViewPager;

class TxtNovelBookMallPageChangeListener implements ViewPager.OnPageChangeListener {
    final TxtNovelBookMallTabFragment fragment;

    TxtNovelBookMallPageChangeListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
