package com.tormevex.base;

/**
 * A plain static field: one value for the whole process, null until something assigns it.
 */
public class Resource {
    /** Name of the page the statistics currently count. */
    public static String statisticPageName;
}
