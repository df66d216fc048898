package com.tormevex.base.http;

import java.util.Map;

/**
 * Result of a data call: onComplete with the converted result, or onFail with a reason.
 */
public interface HttpModuleHandleListener {

    void onComplete(Object request, Object result);

    void onFail(Object request, String msg);

    /**
     * "json": args[0] is a Map whose "datas" goes to onComplete; "message": args[0] goes to onFail.
     */
    default void sendMessage(String what, Object[] args) {
        if ("json".equals(what)) {
            // The request passed on is the string in what, not a request object.
            onComplete(what, ((Map) args[0]).get("datas"));
        } else if ("message".equals(what)) {
            // String.valueOf turns a null argument into "null".
            onFail(what, String.valueOf(args[0]));
        }
    }
}
