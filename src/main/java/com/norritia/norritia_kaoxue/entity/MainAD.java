/*
 * An ad with an image, a link and a link type; the constants GOODS and LINK name the linkType
 * values 1 and 2.
 */
package com.norritia.norritia_kaoxue.entity;

public class MainAD {
    public static final int GOODS = 1;
    public static final int LINK = 2;

    private String img;
    private int linkType;
    private String link;

    public String getImg() {
        return img;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }
}
