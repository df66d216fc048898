package com.tormevex.base.http;

import org.json.JSONObject;

/**
 * A response body read as JSON; a missing or unreadable body gives an empty object.
 */
public class HttpResponseObject {
    private JSONObject jsonData;

    public HttpResponseObject(String result) {
        try {
            // Catching Exception also covers a null result, whatever it throws.
            jsonData = new JSONObject(result);
        } catch (Exception e) {
            jsonData = new JSONObject();
        }
    }

    public JSONObject getJsonData() {
        return jsonData;
    }
}
