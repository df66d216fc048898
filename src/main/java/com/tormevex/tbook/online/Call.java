/*
 * Turns an HTTP result into an UResp for onMessage: success puts the BookData's datas in
 * resp.data, failure sets code -1, and each call passes a fresh empty parameter map.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.BookData;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener for BookDataMan.pullBookByBookId that gets the Book out of the BookData as an UResp.
 */
public abstract class Call implements HttpModuleHandleListener {

    public abstract void onMessage(UResp resp, Map<String, String> params);

    @Override
    public void onComplete(Object request, Object result) {
        UResp resp = new UResp();
        // A null result leaves data null instead of being cast.
        resp.data = result == null ? null : ((BookData) result).getDatas();
        onMessage(resp, new HashMap<String, String>());
    }

    @Override
    public void onFail(Object request, String msg) {
        UResp resp = new UResp();
        resp.code = -1;
        onMessage(resp, new HashMap<String, String>());
    }
}
