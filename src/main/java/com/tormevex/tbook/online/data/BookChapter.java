/*
 * Serializable bean for one chapter: its server id, its name and its text, where only the text has
 * a setter so it can be filled in later.
 */
package com.tormevex.tbook.online.data;

import java.io.Serializable;

/**
 * One chapter; chapter is its server id.
 */
public class BookChapter implements Serializable {
    private Long chapter;
    private String name;
    private String content;

    public Long getChapter() {
        return chapter;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
