/*
 * Records the header pager's selected page in the fragment's pageIndex; scroll progress and
 * scroll-state changes are ignored, so pageIndex changes only when a page is selected.
 */
package com.melrinix.freereader.tools;

import android.support.v4.view.ViewPager;

//头部viewpager的监听
class TopPageChangeListener implements ViewPager.OnPageChangeListener {
    final QuickReaderBookTopFragment fragment;

    TopPageChangeListener(QuickReaderBookTopFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.pageIndex=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
