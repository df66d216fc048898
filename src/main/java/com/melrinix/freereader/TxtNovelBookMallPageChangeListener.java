package com.melrinix.freereader;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab header in step with the pager when pages are swiped.
 */
class TxtNovelBookMallPageChangeListener implements ViewPager.OnPageChangeListener {
    final TxtNovelBookMallTabFragment fragment;

    TxtNovelBookMallPageChangeListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        fragment.selectTab(arg0);
    }
}
