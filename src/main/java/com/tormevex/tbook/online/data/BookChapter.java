package com.tormevex.tbook.online.data;

import java.io.Serializable;

/**
 * One chapter; chapter is its server id, order its index in the book.
 */
public class BookChapter implements Serializable {
    private Long chapter;
    private String name;
    private int order;
    private String content;

    public Long getChapter() {
        return chapter;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
