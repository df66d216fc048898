/*
 * HTTP callback bound to a MainActivity. Both its completion and its failure handlers are empty,
 * so any result is ignored.
 */
package com.melrinix.freereader;

import com.tormevex.base.http.HttpModuleHandleListener;

class MainHttpListener implements HttpModuleHandleListener {
    final MainActivity activity;

    MainHttpListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Object request, Object result) {

    }

    public void onFail(Object request, String message) {

    }
}
