package com.tormevex.tbook.online.data;

/**
 * A bookmark: chapter index and offset in the chapter, with a label and the time it was added.
 */
public class BookMark {
    /**
     * An index into the book's chapter list, not BookChapter's server id.
     */
    private int chapterIndex;
    private int begin;
    private String label;
    /**
     * Primitive long: a mark whose time was never set reads 0.
     */
    private long time;

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
