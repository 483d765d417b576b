/*
 * A page entry inside a unit, with an id, name, page id and page number; pageNo is a boxed
 * Integer, so a missing value stays null rather than 0.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

public class EntityResType5 {
    private String id;
    private String name;
    private String pageId;
    private Integer pageNo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPageId() {
        return pageId;
    }

    public Integer getPageNo() {
        return pageNo;
    }
}
