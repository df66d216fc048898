package com.tormevex.base.http;

/**
 * Turns a response body into the result object; null means the call failed.
 */
public interface IHttpJsonConvert {
    /**
     * Runs on the download thread; source is the body decoded as UTF-8.
     */
    Object convert(String source);
}
