package com.melrinix.freereader.tools;

import android.support.v4.view.ViewPager;

//发现页头部viewpager的监听
class HeadPageChangeListener implements ViewPager.OnPageChangeListener {
    final TxtNovelBookDiscoveryFragment fragment;

    HeadPageChangeListener(TxtNovelBookDiscoveryFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Records the selected category card in the fragment.
        fragment.pageIndex=arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
