/*
 * Runs one prepared POST on its own thread and hands the fully read body to a listener.
 * SuperDataMan.handle creates and starts one of these per request.
 */
package com.tormevex.base.http;

import android.net.http.AndroidHttpClient;

import com.tormevex.base.util.TTLog;

import org.apache.http.client.methods.HttpPost;

/**
 * Sends one request on its own thread; the listener gets the response, or null on failure,
 * on that thread.
 */
public class DownloadRunnableBackTask extends Thread {

    public interface DownloadTaskListener {
        void onComplete(String url, DownloadResponse downloadResponse);
    }

    private final DownloadTaskListener listener;
    private final HttpPost httpPost;

    public DownloadRunnableBackTask(DownloadTaskListener listener, HttpPost httpPost) {
        this.listener = listener;
        this.httpPost = httpPost;
    }

    @Override
    public void run() {
        DownloadResponse downloadResponse = null;
        AndroidHttpClient httpClient = null;
        try {
            // A fresh client for each request; the finally block closes it whether or not execute
            // succeeded.
            httpClient = HttpClient.getHttpClient();
            // The body is read in full here, before close, so the response stays usable after the
            // client is gone.
            downloadResponse = new DownloadResponse(httpClient.execute(httpPost));
        } catch (Exception e) {
            TTLog.d("Download task threw an exception", e);
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
        }
        // Runs once, after the client is closed, with null if getting the client, executing or
        // reading threw. The URL comes from the request itself.
        listener.onComplete(httpPost.getURI().toString(), downloadResponse);
    }
}
