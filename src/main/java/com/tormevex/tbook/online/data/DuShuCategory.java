package com.tormevex.tbook.online.data;

import java.util.List;

/**
 * A category; parentId -1 or null marks a top category, datas holds its children once nested.
 */
public class DuShuCategory {
    /**
     * Public, and null while the categories are still a flat list.
     */
    public List<DuShuCategory> datas;
    private Long id;
    /**
     * Boxed so an absent parentId stays null rather than becoming 0. A parentId of 0 is not a top
     * marker.
     */
    private Long parentId;
    private String code;
    private String name;
    private String imgUrl;

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
