package com.tormevex.tbook.online.data;

/**
 * A shelf entry: the book and when it was last touched.
 */
public class FavoriteBook {
    private Book book;
    /**
     * Primitive long: a time that was never set reads 0.
     */
    private long time;

    public void setBook(Book book) {
        this.book = book;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
