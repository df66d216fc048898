/*
 * Read-only holder for a book message's id, text, image, poster and time; it has getters only, and
 * nothing in this class assigns its fields.
 */
package com.tormevex.tbook.online;

/**
 * A message (comment) posted about a book; createTime in ms.
 */
public class BookMsg {
    private Long id;
    private String title;
    private String subtitle;
    private String mainImage;
    private String userName;
    private String userIcon;
    /**
     * Boxed Long, so it is null when no time was set.
     */
    private Long createTime;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
