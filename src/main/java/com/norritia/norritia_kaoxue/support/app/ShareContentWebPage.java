/*
 * Immutable holder: all four strings are final and set once in the constructor with no checks, so
 * any of them may be null. ShareManager1 reads the url, title, content and pictureUrl from it when
 * it builds a share request.
 */
package com.norritia.norritia_kaoxue.support.app;

/**
 * A web page to share: title, description, link and the address of its picture.
 */
public class ShareContentWebPage {

    private final String title;
    private final String content;
    private final String url;
    private final String pictureUrl;

    public ShareContentWebPage(String title, String content, String url, String pictureUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
