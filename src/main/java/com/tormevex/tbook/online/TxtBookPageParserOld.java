/*
 * Splits book chapters into screen pages like TxtBookPageParser, but lays out every page on demand
 * instead of from a page cache. Forward turns lay out text from an offset toward the chapter end,
 * backward turns lay out from an offset toward the chapter start, and both start from currentPage,
 * which setCurrentPage sets without storing any reading position. The line count and visible width
 * must be set before layout, and isFirstPage, isLastPage, getNextPage and getPrePage need
 * currentPage to be set.
 */
package com.tormevex.tbook.online;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TxtBookPageParserOld {
    private static final String TAG = "TxtBookPageParser";
    public static final int cachedSize = 30000;

    private int mLineCount; // 每页可以显示的行数
    private float mVisibleWidth;

    Map<Integer, List<TxtPage>> cacheTxtPageMap = new WeakHashMap<>();

    private Book book;
    private TxtBookController controller;

    private TxtPage currentPage;

    public TxtBookPageParserOld(Book book, TxtBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    public String getCurrentChapterTitle() {
        return getChapterSize() < 1 ? "" : (currentPage == null) ? "" : book.getChapters().get(currentPage.getChapterIndex()).getName();
    }

    public boolean isFirstPage() {

        return (currentPage.getChapterIndex() == 0 && currentPage.getBegin() <= 0);
    }

    public boolean isLastPage() {

        return (currentPage.getChapterIndex() >= (getChapterSize() - 1) && currentPage.isLastChapterPage() == true);
    }

    public BookChapter lastBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(getChapterSize() - 1) : null;
    }

    public BookChapter firstBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(0) : null;
    }

    public int getChapterSize() {
        return book.getChapters().size();
    }

    public Book getBook() {
        return book;
    }

    public int getCurrentChapterIndex() {
        return currentPage != null ? currentPage.getChapterIndex() : 0;
    }

    public void cacheBookChapter(int currentIndex) {
        if (currentIndex < getChapterSize() && currentIndex >= 0) {
            BookCacheDataMan.getBookCacheDataMan().cacheBookChapter(book, book.getChapters().get(currentIndex));
        }
    }

    /**
     * Moves to offset 0 of the next chapter only when this is the chapter's last page and a next
     * chapter exists; otherwise it lays out from the current end, which gives null once that end
     * reaches the chapter length.
     */
    public TxtPage getNextPage(Paint paint) {
        int chapterId = getCurrentChapterIndex();
        int begin = (int) currentPage.getEnd();

        if (currentPage.isLastChapterPage() && (chapterId + 1 < getChapterSize())) {
            chapterId++;
            begin = 0;
            cacheBookChapter(chapterId + 1);
        }
        return getNextPageInfo(paint, chapterId, begin);
    }

    /**
     * Integer.MAX_VALUE as the end is clamped to the chapter length by getPrePageInfo, so the
     * previous chapter's last page is laid out backward from its final character.
     */
    public TxtPage getPrePage(Paint paint) {
        int chapterId = getCurrentChapterIndex();
        int begin = (int) currentPage.getBegin();

        if (currentPage.isFirstChapterPage() && chapterId > 0) {
            chapterId--;
            begin = Integer.MAX_VALUE;
            cacheBookChapter(chapterId - 1);
        }
        return getPrePageInfo(paint, chapterId, begin);
    }

    
    public TxtPage getPageForBegin(Paint paint, long begin){
    	return getPageInfo(paint, getCurrentChapterIndex(), (int)begin);
    }

    /**
     * Returns the content held on the chapter when present, leaving it there, and otherwise the
     * cached copy from BookDataMan.
     */
    public String chapterContent(int chapterId) {
        BookChapter bookChapter = book.getChapters().get(chapterId);
        String content = bookChapter.getContent();
        if (TextUtils.isEmpty(content)) {
            content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), bookChapter);
        }
        return content;
    }

    private void buildCacheTxtPages(int chapterId) {
        List<TxtPage> pages = cacheTxtPageMap.get(chapterId);
        if (pages == null || pages.size() < 1) {
            String content = chapterContent(chapterId);
            TextUtils.isEmpty(content);
        }
    }

    /**
     * Null when there is no content or begin is at or past its end, which is how forward paging
     * stops after the last page.
     */
    private TxtPage getPageInfo(Paint paint, int chapterId, int begin) {
        String content = null;
        content = chapterContent(chapterId);
        if (content == null || begin >= content.length()) {
            return null;
        }

        TxtPage page = new TxtPage();
        List<String> lines = new ArrayList<>();
        String itemLine = ""; // 将要填充的行数据
        int totalLen = content.length();
        float oneWordWidth = 0; // 当前正在比较的文字的宽度
        float currentLineWidth = 0; // 当前行的宽度
        int i = begin;
        char currentStr;
        for (; i < totalLen; ++i) {
            currentStr = content.charAt(i);
            // Here each CRLF ends a line even when the line is empty, so blank lines in the text
            // take up page lines.
            if ('\r' == currentStr && i + 1 < totalLen && '\n' == content.charAt(i + 1)) {
                lines.add(itemLine);
                itemLine = "";
                currentLineWidth = 0;
                // The LF of the pair is skipped too, and a page filled here ends after it.
                ++i;
                if (lines.size() == mLineCount) {
                    ++i;
                    break;
                }
                continue;
            }
            oneWordWidth = paint.measureText(currentStr + "");
            currentLineWidth += oneWordWidth;
            // A character that overflows the width starts the next line; if that break fills the
            // page, i stays on that character, so it becomes the first character of the next page.
            if (currentLineWidth > mVisibleWidth) { // 超过行宽后换行
                lines.add(itemLine);
                itemLine = currentStr + "";
                currentLineWidth = oneWordWidth;
            } else {
                itemLine += currentStr;
            }
            // 判断屏幕是否把当前页面填满
            if (lines.size() == mLineCount) {
                break;
            }
        }
        // 当屏幕没填满被全部内容填满的情况下
        if (lines.size() != mLineCount) {
            lines.add(itemLine);
        }
        page.setLines(lines);
        page.setEnd(i); // 保存当前行的游标
        page.setBegin(begin);
        page.setChapterLen(content.length());
        page.setChapterIndex(chapterId);
        return page;
    }

    private TxtPage getNextPageInfo(Paint paint, int chapterId, int begin) {
        return getPageInfo(paint, chapterId, begin);
    }

    /**
     * Lays out backward: characters are prepended from end - 1 toward 0, and the page's begin is
     * one past where the walk stopped. Example with mLineCount 1 and three characters per line
     * over "abcdef" with end 6: 'f', 'e' and 'd' build "def", 'c' overflows and fills the page at
     * i = 2, so begin is 3.
     */
    private TxtPage getPrePageInfo(Paint paint, int chapterId, int end) {
        String content = chapterContent(chapterId);
        if (content == null) {
            return null;
        }
        end = Math.min(content.length(), end);
        TxtPage page = new TxtPage();
        List<String> lines = new ArrayList<>();
        float oneWordWidth = 0;
        float currentLineWidth = 0;
        String itemLine = "";
        char currentStr;
        int i = end - 1;
        for (; i >= 0; --i) {
            currentStr = content.charAt(i);
            // Walking backward, a CRLF pair is found at its LF, and it ends a line only when the
            // line being built already has text.
            if ('\n' == currentStr && i-1 >= 0 && '\r' == content.charAt(i - 1) && !TextUtils.isEmpty(itemLine)) {
                lines.add(0, itemLine);
                itemLine = "";
                currentLineWidth = 0;
                if (lines.size() == mLineCount) {
                    break;
                } else {
                    continue;
                }
            }

            oneWordWidth = paint.measureText(currentStr + "");
            currentLineWidth += oneWordWidth;
            if (currentLineWidth > mVisibleWidth) { // 换行
                lines.add(0, itemLine);
                itemLine = currentStr + "";
                currentLineWidth = oneWordWidth;
            } else {
                itemLine = currentStr + itemLine;
            }
            // 判断屏幕是否把当前页面填满
            if (lines.size() == mLineCount) {
                break;
            }
        }
        // 当屏幕没填满被全部内容填满的情况下
        if (lines.size() < mLineCount && !TextUtils.isEmpty(itemLine)) {
            lines.add(0, itemLine);
        }
        page.setLines(lines);
        page.setEnd(end);
        page.setBegin(i + 1);
        page.setChapterIndex(chapterId);
        page.setChapterLen(content.length());
        return page;
    }

    /**
     * Only moves the cursor; no reading position is stored.
     */
    public void setCurrentPage(TxtPage page) {
        this.currentPage = page;
    }

    public void setLineCount(int lineCount) {
        mLineCount = lineCount;
    }

    public void setVisibleWidth(float visibleWidth) {
        mVisibleWidth = visibleWidth;
    }

    public List<BookChapter> getDirectoryList(){
        return book.getChapters();
    }
}
