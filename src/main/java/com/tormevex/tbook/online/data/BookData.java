/*
 * Bean carrying one Book in datas, read-only once parsed.
 */
package com.tormevex.tbook.online.data;

/**
 * Server wrapper {"datas":Book}.
 */
public class BookData {
    private Book datas;

    public Book getDatas() {
        return datas;
    }
}
