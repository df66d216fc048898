package com.tormevex.tbook.online;

/**
 * A hot word or top category: id, shown name and code.
 */
public class BookCategoryItem {
    private Long id;
    private String name;
    private String code;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
