/*
 * One block of reading content: two text fields and an image.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

public class ReadContentData {
    private String content;
    private String content2;
    private String img;

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

    /**
     * Only the second text can be changed after creation.
     */
    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getImg() {
        return img;
    }
}
