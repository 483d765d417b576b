/*
 * Summary of one reading in a list: number, title, image URL, description and core word count.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

public class ReadListData {
    private Long readNo;
    private String title;
    private String imgUrl;
    private String description;
    /**
     * Primitive, so it is 0 when absent.
     */
    private int coreWordCount;

    public Long getReadNo() {
        return readNo;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getCoreWordCount() {
        return coreWordCount;
    }
}
