// Stand-in for FileDownloader (obfuscated r): downloads over HTTP; with the setting standin.baseUrl the host is this machine's server.
package com.liulishuo.filedownloader;

public class r {
    private static final r INSTANCE = new r();
    static com.liulishuo.filedownloader.a.b_2.a_2 settings = new com.liulishuo.filedownloader.a.b_2.a_2();

    public static void a(android.content.Context context, com.liulishuo.filedownloader.services.d_2.a_2 maker) {
        if (maker != null && maker.connectionCreator != null) {
            settings = maker.connectionCreator.configuration;
        }
    }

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
