package com.tormevex.base.http;

import android.net.http.AndroidHttpClient;

public class HttpClient {

    /**
     * A new client for one request; the caller closes it.
     */
    public static AndroidHttpClient getHttpClient() {
        // Each call builds a new client; "tbook" is its user agent.
        return AndroidHttpClient.newInstance("tbook");
    }
}
