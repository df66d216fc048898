package com.tormevex.tbook.online.data;

/**
 * A downloaded book with the reading position (chapter index, offset in the chapter).
 */
public class BookInfo {
    private Book book;
    /**
     * Neither position has a setter, so a BookInfo made by the constructor starts at chapter 0,
     * offset 0.
     */
    private int chapterIndex;
    private int begin;

    public BookInfo(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getBegin() {
        return begin;
    }
}
