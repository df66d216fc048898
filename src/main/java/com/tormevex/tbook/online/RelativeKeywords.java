/*
 * Plain holder for the datas word list; it stays null until filled.
 */
package com.tormevex.tbook.online;

import java.util.List;

/**
 * Related search words: {"datas":["..."]}.
 */
public class RelativeKeywords {
    private List<String> datas;

    public List<String> getDatas() {
        return datas;
    }
}
