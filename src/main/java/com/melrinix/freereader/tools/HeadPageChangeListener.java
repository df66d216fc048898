/*
 * Records which discovery header card is selected, in the fragment's pageIndex.
 */
package com.melrinix.freereader.tools;

import android.support.v4.view.ViewPager;

//发现页头部viewpager的监听
class HeadPageChangeListener implements ViewPager.OnPageChangeListener {
    final TxtNovelBookDiscoveryFragment fragment;

    HeadPageChangeListener(TxtNovelBookDiscoveryFragment fragment){
        this.fragment=fragment;
    }
    /**
     * Scroll progress and state changes are ignored; only selection matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the selected category card in the fragment.
        fragment.pageIndex=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
