/*
 * Decodes a downloaded body as UTF-8 text, as SuperDataMan does before it hands the result to
 * listeners.
 */
package com.tormevex.base.http;

import java.nio.charset.StandardCharsets;

public class HttpResponses {

    public static String asResponseString(DownloadResponse response) {
        return new String(response.getBody(), StandardCharsets.UTF_8);
    }
}
