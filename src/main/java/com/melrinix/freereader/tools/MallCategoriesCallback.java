package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * DushuDataMan caches the mall categories itself before calling back, and the mall's three tabs
 * are fixed, so there is nothing to apply here.
 */
class MallCategoriesCallback implements HttpModuleHandleListener {
    final TxtBookMallActivity activity;

    MallCategoriesCallback(TxtBookMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object request, Object result) {
    }

    @Override
    public void onFail(Object request, String msg) {
    }
}
