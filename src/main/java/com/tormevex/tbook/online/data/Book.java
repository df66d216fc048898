package com.tormevex.tbook.online.data;

import java.io.Serializable;
import java.util.List;

/**
 * A book as the server sends it (Gson bean names). Also used as a date heading row in the reading
 * history, where only the title is set.
 */
public class Book implements Serializable {
    /**
     * Boxed: a null id, together with a null category, marks a heading row.
     */
    private Long id;
    private String title;
    private String mainImage;
    private String headImgUrl;
    private String category;
    private String categoryCode;
    private String author;
    private String subtitle;
    private String type;
    private String bookType;
    private String userName;
    private String photoUrl;
    private Integer chapterNum;
    private BookChapter lastChapter;
    private Long updateTime;
    /**
     * Primitive: a size missing from the JSON stays 0 and shows as "0K".
     */
    private long size;
    private List<BookChapter> chapters;
    private int newMsgType;
    private String time;

    /**
     * Blocking: takes the chapter list from the cached book, or from the server when the book is
     * not cached yet.
     */
    public void pullChapter() {
        // Cache first, so the blocking server pull runs only for books not cached yet.
        Book book = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(id));
        if (book == null)
            book = (Book) BookDataMan.getBookDataMan().pullBookByBookIdWithBlock(id);
        // If both the cache and the server give nothing, chapters keeps its previous value.
        if (book != null)
            chapters = book.getChapters();
    }

    /**
     * Size in bytes shown as K or M, e.g. 2621440 gives "2.5M".
     */
    public String toBookSizeStr() {
        // Integer division truncates below 1 MiB: 1536 bytes gives "1K" and 1023 gives "0K".
        if (size < 1024 * 1024)
            return (size / 1024) + "K";
        // One rounded decimal, e.g. 1048576 gives "1.0M". The default locale may print a comma as
        // the decimal mark.
        return String.format("%.1fM", size / 1024f / 1024f);
    }

    /**
     * Heading rows of the reading history have neither id nor category.
     */
    public boolean isHead() {
        // Both must be null: a server book with an id but no category is not a heading.
        return id == null && category == null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getBookType() {
        return bookType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public BookChapter getLastChapter() {
        return lastChapter;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public int getNewMsgType() {
        return newMsgType;
    }

    public void setNewMsgType(int newMsgType) {
        this.newMsgType = newMsgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
