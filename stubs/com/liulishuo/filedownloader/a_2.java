// Stand-in for FileDownloader's download task (obfuscated a): url, target path and tag.
package com.liulishuo.filedownloader;

public class a_2 {
    final String url;
    String path;
    private Object tag;

    a_2(String url) {
        this.url = url;
    }

    public a_2 a(String path) {
        this.path = path;
        return this;
    }

    public a_2 a(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object i() {
        return tag;
    }
}
