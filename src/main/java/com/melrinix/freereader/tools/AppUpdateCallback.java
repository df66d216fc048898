package com.melrinix.freereader.tools;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * Keeps the server's update record for the manual check and runs the automatic one.
 */
class AppUpdateCallback implements HttpModuleHandleListener {
    final MyTxtBookFragment fragment;

    AppUpdateCallback(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object request, Object result) {
        // The record is stored before the check, so a later manual check can use it without
        // another request.
        fragment.appUpdate = (AppUpdate) result;
        fragment.checkUpdate(fragment.appUpdate);
    }

    /**
     * On failure appUpdate keeps its earlier value, which may be null.
     */
    @Override
    public void onFail(Object request, String msg) {
    }
}
