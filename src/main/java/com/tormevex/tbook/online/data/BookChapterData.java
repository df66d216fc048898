/*
 * Bean whose single datas field carries one BookChapter, which the setter can replace.
 */
package com.tormevex.tbook.online.data;

/**
 * Wrapper {"datas":BookChapter}.
 */
public class BookChapterData {
    private BookChapter datas;

    public BookChapter getDatas() {
        return datas;
    }

    public void setDatas(BookChapter datas) {
        this.datas = datas;
    }
}
