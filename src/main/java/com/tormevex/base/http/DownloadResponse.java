package com.tormevex.base.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Status and body of a response. The body is read at once, so it stays readable after the
 * client is closed.
 */
public class DownloadResponse {
    private final int statusCode;
    private final byte[] body;

    public DownloadResponse(HttpResponse response) throws IOException {
        statusCode = response.getStatusLine().getStatusCode();
        body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }
}
