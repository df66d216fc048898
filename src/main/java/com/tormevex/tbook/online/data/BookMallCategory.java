package com.tormevex.tbook.online.data;

import java.util.List;

/**
 * One section of a mall page: its title (showType), code (type) and books.
 */
public class BookMallCategory {
    private String showType;
    private String type;
    /**
     * Despite the name, it holds whole Book objects, not ids.
     */
    private List<Book> bookIds;

    public List<Book> getBookIds() {
        return bookIds;
    }

    public String getShowType() {
        return showType;
    }

    public String getType() {
        return type;
    }
}
