/*
 * Database entity for a book message, with BookMsg's fields plus an isRead flag; it has setters
 * for every field but getters only for id and isRead.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.db.DbEntity;

/**
 * A pulled book message kept in the database (table quanzi_msg), with its read flag.
 */
public class QuanziMsg extends DbEntity {
    /**
     * Boxed, so null until setId is called.
     */
    private Long id;
    private String title;
    private String subtitle;
    private String mainImage;
    /**
     * Primitive int, so an unset flag reads as 0.
     */
    private int isRead;
    private String userName;
    private String userIcon;
    /**
     * Boxed like BookMsg's createTime, so it may be null.
     */
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
