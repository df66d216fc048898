/*
 * Splits each chapter into screen pages by measuring characters with a Paint against the line
 * count and visible width, and serves page turns from those pages. Each chapter is laid out once,
 * by buildCacheTxtPages, and its pages are kept in cacheTxtPageMap keyed by chapter index; the
 * next, previous and offset lookups all read that cache. currentPage is the shared cursor:
 * getNextPage and getPrePage start from it, and setCurrentPage both moves it and stores the
 * reading position. setLineCount and setVisibleWidth must be called before any page is built, and
 * rebuildCacheTxtPages is needed after either changes.
 */
package com.tormevex.tbook.online;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETApplication;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TxtBookPageParser {
    private static final String TAG = "TxtBookPageParser";
    public static final int cachedSize = 30000;

    private int mLineCount; // 每页可以显示的行数
    private float mVisibleWidth;

    /**
     * Maps a chapter index to its laid-out pages in reading order; only buildCacheTxtPages fills
     * it, and a chapter whose layout yields no pages is never stored.
     */
    public Map<Integer, List<TxtPage>> cacheTxtPageMap = new ConcurrentHashMap<>();

    private Book book;
    private TxtBookController controller;

    private TxtPage currentPage;

    public TxtBookPageParser(Book book, TxtBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    /**
     * Returns at most the first 40 characters of the current page's text, or an empty string;
     * currentPage must already be set.
     */
    public String getCurrentText() {
        String ret = "";
        String str = currentPage.getLineToString();
        if(!TextUtils.isEmpty(str)){
            if(str.length() > 40){
                str = str.substring(0,40);
            }
            ret = str;
        }
        return ret;
    }

    public String getCurrentChapterTitle() {
        return getChapterSize() < 1 ? "" : (currentPage == null) ? "" : book.getChapters().get(currentPage.getChapterIndex()).getName();
    }

    /**
     * A missing current page counts as both the first and the last page.
     */
    public boolean isFirstPage() {

        return (currentPage == null) || (currentPage.getChapterIndex() == 0 && currentPage.getBegin() <= 0);
    }

    public boolean isLastPage() {

        return (currentPage == null) || (currentPage.getChapterIndex() >= (getChapterSize() - 1) && currentPage.isLastChapterPage() == true);
    }

    public BookChapter lastBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(getChapterSize() - 1) : null;
    }
    
    public BookChapter getBookChapter(int index){
    	return index < getChapterSize() ? book.getChapters().get(index) : null;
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
     * The lookup starts at the current page's end offset, which the cached lookup maps to the
     * following page. On a chapter's last page it moves to offset 0 of the next chapter and asks
     * for the chapter after that to be cached ahead.
     */
    public TxtPage getNextPage(Paint paint) {
        int chapterId = getCurrentChapterIndex();
        int begin = (int) currentPage.getEnd();

        if (currentPage.isLastChapterPage() && (chapterId - 1 < getChapterSize())) {
            chapterId++;
            begin = 0;
            cacheBookChapter(chapterId + 1);
        }
        return getNextPageInfo(paint, chapterId, begin);
    }

    /**
     * On a chapter's first page it switches to the previous chapter with Integer.MAX_VALUE as the
     * limit, which getPrePageInfo maps to that chapter's last page, and prefetches the chapter
     * before it.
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
    
    public TxtPage getPageForBegin(Paint paint, int chapterId, long begin){
    	return getPageInfo(paint, chapterId, (int)begin);
    }
    

    /**
     * Returns null for an index past the last chapter. Content held on the chapter object is
     * handed out once and then cleared, so later calls read BookDataMan's cached copy instead.
     */
    public String chapterContent(int chapterId) {
        if (chapterId >= getChapterSize()) {
            return null;
        }

        BookChapter bookChapter = book.getChapters().get(chapterId);
        String content = bookChapter.getContent();
        if (TextUtils.isEmpty(content)) {
            content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), bookChapter);
        } else {
            bookChapter.setContent(null);
        }
        return content;
    }

    /**
     * Only the current chapter is laid out again here; every other chapter is laid out on its next
     * lookup.
     */
    public void rebuildCacheTxtPages(Paint paint) {
        int chapterId = getCurrentChapterIndex();
        cacheTxtPageMap.clear();
        buildCacheTxtPages(chapterId, paint);
    }

    /**
     * Synchronized so two callers cannot lay out the same chapter at once; a chapter that already
     * has pages in the map is left untouched.
     */
    private synchronized void buildCacheTxtPages(int chapterId, Paint paint) {
        List<TxtPage> pages = cacheTxtPageMap.get(chapterId);
        if (pages == null || pages.size() < 1) {
            String content = chapterContent(chapterId);

            //内容为空，不排版
            if (TextUtils.isEmpty(content)) {
                return;
            }
            
            // 首次广告展示两天后，在章节末尾追加一页空白占位页
            try{
            	if(AdMgr.getAdMgr().getBannerBig().size() > 0){
                    long ts = AdPrefHelper.getValue(ETApplication.getInstance(), "first-ad-timestamp", System.currentTimeMillis());
                    // Two days in milliseconds: 1000 * 60 * 24 * 60 * 2 = 172,800,000. The
                    // appended text is mLineCount CRLF pairs.
                    if (System.currentTimeMillis() - ts > (1000l * 60 * 24 * 60 * 2)) {
                        String txt = WordUtils.getPlaceHolderPage(mLineCount);
                        content = content + txt;
                    }
                }
            }catch(Exception e){}
            
            pages = new ArrayList<>();
            // Pages chain by offset: each page starts at the previous page's end, until TxtPage
            // reports the last page of the chapter.
            TxtPage page = getPageInfo(paint, content, chapterId, 0);
            while (page != null) {
            	if(page.getLines() != null){
            		pages.add(page);
            	}
            	
                if(page.isLastChapterPage()){
                	break;
                }else{
                	page = getPageInfo(paint, content, chapterId, (int)page.getEnd());
                	
                }
            }

            if(pages.size() > 0){
            	cacheTxtPageMap.put(chapterId, pages);
            }
        }
    }

    
    /**
     * 从 begin 处开始排出一页内容
     */
    private TxtPage getPageInfo(Paint paint, String content, int chapterId, int begin) {
        TxtPage page = new TxtPage();

        List<String> lines = new ArrayList<>();
        String itemLine = ""; // 将要填充的行数据
        int totalLen = content.length();
        float oneWordWidth = 0; // 当前正在比较的文字的宽度
        float currentLineWidth = 0; // 当前行的宽度

        int i = begin;
        for (; i < totalLen; ++i) {
            //字符
            char currentStr = content.charAt(i);

            //回车
            if ('\r' == currentStr && i + 1 < totalLen && '\n' == content.charAt(i + 1)) {
                if (!TextUtils.isEmpty(itemLine)) {
                    lines.add(itemLine);
                }
                itemLine = "";
                currentLineWidth = 0;
                // When this line fills the page, i is left on the CR, so the next page starts at
                // the pair, and its empty line is skipped there.
                if (lines.size() == mLineCount) {
                    break;
                }
                // The LF of the pair is skipped too.
                ++i;
                continue;
            }

            //每个字符的宽度
            oneWordWidth = paint.measureText(currentStr + "");
            //累加计算行的宽度，当行宽度大于可呈现的宽度时，换行
            currentLineWidth += oneWordWidth;
            // Example with mLineCount 2 and room for three characters per line, laying out
            // "abcdefgh" from 0: lines "abc" and "def" are stored, the overflowing 'g' fills the
            // page at i = 6, so end is 6 and the next page starts at 'g'.
            if (currentLineWidth > mVisibleWidth) { // 超过行宽后换行
                if (!TextUtils.isEmpty(itemLine)) {
                    lines.add(itemLine);
                }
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

        // A page that collected no text gets one blank line, so every page has at least one line.
        if(lines.size() < 1){
            lines.add(" ");
        }

        page.setLines(lines);
        page.setEnd(i); // 保存当前行的游标
        page.setBegin(begin);
        page.setChapterLen(content.length());
        page.setChapterIndex(chapterId);
        return page;
    }

    /**
     * Returns the first cached page whose end lies past begin, the page holding that offset: with
     * page ends 120, 250 and 380, begin 250 gives the third page. Null when the chapter has no
     * pages or begin is at or past the last end.
     */
    private TxtPage getPageInfo(Paint paint, int chapterId, int begin) {
    	buildCacheTxtPages(chapterId, paint);
        List<TxtPage> pages = cacheTxtPageMap.get(chapterId);
        if(pages != null){
        	for(int i = 0; i < pages.size(); i++){
            	if(begin < pages.get(i).getEnd()){
            		return pages.get(i);
            	}
            }
        }
        
        return null;
    }

    private TxtPage getNextPageInfo(Paint paint, int chapterId, int begin) {
        return getPageInfo(paint, chapterId, begin);
    }

    /**
     * Returns the last page ending at or before end: a page's begin gives the page before it, and
     * Integer.MAX_VALUE gives the chapter's last page.
     */
    private TxtPage getPrePageInfo(Paint paint, int chapterId, int end) {
    	buildCacheTxtPages(chapterId, paint);
        List<TxtPage> pages = cacheTxtPageMap.get(chapterId);
        if(pages != null){
        	for(int i = pages.size() - 1; i >= 0; i--){
            	if(pages.get(i).getEnd() <= end){
            		return pages.get(i);
            	}
            }
        }
        
        return null;
    }

    /**
     * Also stores the chapter index and the page's begin offset as the book's reading position, so
     * page must not be null.
     */
    public void setCurrentPage(TxtPage page) {
        this.currentPage = page;

        String bookId = String.valueOf(book.getId());
        BookDataMan.getBookDataMan().markBookPosition(bookId, page.getChapterIndex(), (int)page.getBegin());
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

    /**
     * Counts whole chapters only: at chapter index 3 of 10 the result is 0.3 wherever the reader
     * is inside that chapter.
     */
    public float getProgress(){
        int size = getChapterSize();
        if(size == 0){
            return 0f;
        }
        //当前章节的百分比
        return (float)(getCurrentChapterIndex() * 1.0 / size);
    }

	public void clearAllCache() {
		cacheTxtPageMap.clear();
	}
}
