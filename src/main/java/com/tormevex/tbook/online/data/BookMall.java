package com.tormevex.tbook.online.data;

import java.util.List;

/**
 * A mall channel page: {"datas":[BookMallCategory]}.
 */
public class BookMall {
    /**
     * Left null by Gson if the answer has no datas key.
     */
    private List<BookMallCategory> datas;

    public List<BookMallCategory> getDatas() {
        return datas;
    }
}
