package com.tormevex.tbook.online;

import java.util.List;

/**
 * One laid-out page of a chapter: its lines and the character range [begin, end) of the
 * chapter text, whose length is chapterLen.
 */
public class TxtPage {
    private List<String> lines;
    private long begin;
    private long end;
    private long chapterLen;
    private int chapterIndex;

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getChapterLen() {
        return chapterLen;
    }

    public void setChapterLen(long chapterLen) {
        this.chapterLen = chapterLen;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public boolean isFirstChapterPage() {
        // Any begin at or below 0 counts as the chapter's first page.
        return begin <= 0;
    }

    public boolean isLastChapterPage() {
        // An end at or past chapterLen counts as the last page, even when it overshoots.
        return end >= chapterLen;
    }

    /**
     * Position in the chapter, 0..1, by where the page begins (the inverse of changeProgress).
     */
    public float getProgress() {
        // Float division: begin 500 of chapterLen 2000 gives 0.25. A chapterLen of 0 gives NaN or
        // infinity.
        return (float) begin / chapterLen;
    }

    /**
     * Lines are joined with no separator, so line breaks do not appear in the result.
     */
    public String getLineToString() {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line);
        }
        return sb.toString();
    }
}
