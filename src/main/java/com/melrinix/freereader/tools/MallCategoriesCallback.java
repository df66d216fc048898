package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * DushuDataMan caches the mall categories itself before calling back, and the mall's three tabs
 * are fixed, so there is nothing to apply here.
 */
class MallCategoriesCallback implements HttpModuleHandleListener {
    /**
     * The activity argument is not stored, and both callbacks are empty, so success and failure
     * change nothing.
     */
    MallCategoriesCallback(TxtBookMallActivity activity) {
    }

    @Override
    public void onComplete(Object request, Object result) {
    }

    @Override
    public void onFail(Object request, String msg) {
    }
}
