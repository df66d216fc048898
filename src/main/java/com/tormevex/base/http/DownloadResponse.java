package com.tormevex.base.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Body of a response, read at once, so it stays readable after the client is closed.
 */
public class DownloadResponse {
    private final byte[] body;

    public DownloadResponse(HttpResponse response) throws IOException {
        // A response without an entity gives an empty array, never null, so getBody callers need
        // no null check.
        body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
    }

    public byte[] getBody() {
        return body;
    }
}
