// Stand-in for FileDownloader (obfuscated r): downloads over HTTP; with the setting standin.baseUrl the host is this machine's server.
package com.liulishuo.filedownloader;

public class r {
    private static final r INSTANCE = new r();

    public static r a() {
        return INSTANCE;
    }

    public a_2 a(String url) {
        String base = System.getProperty("standin.baseUrl");
        if (base != null) {
            java.net.URI u = java.net.URI.create(url);
            url = base + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        }
        return new a_2(url);
    }
}
