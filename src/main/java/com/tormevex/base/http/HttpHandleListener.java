package com.tormevex.base.http;

/**
 * Raw outcome of one HTTP request.
 */
public interface HttpHandleListener {
    void onComplete(String requestUrl, DownloadResponse downloadResponse, String result);

    /**
     * reason may be empty, as in the offline case of SuperDataMan.handle.
     */
    void onFail(String requestUrl, String reason);
}
