package com.tormevex.tbook.online;

/**
 * Answer handed to a Call: code 0 on success, with data.
 */
public class UResp {
    /**
     * 0 means success; data is a bare Object, so callers cast it to what they expect.
     */
    public int code;
    public Object data;
}
