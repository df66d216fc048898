package com.melrinix.freereader.tools;

import android.support.v4.view.ViewPager;

//头部viewpager的监听
class TopPageChangeListener implements ViewPager.OnPageChangeListener {
    final QuickReaderBookTopFragment fragment;

    TopPageChangeListener(QuickReaderBookTopFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Records the selected header page in the fragment.
        fragment.pageIndex=arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
