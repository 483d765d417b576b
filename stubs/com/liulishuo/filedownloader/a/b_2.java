// Stand-in for FileDownloader's URL-connection settings (obfuscated a.b): connect/read timeouts and proxy for the downloads.
package com.liulishuo.filedownloader.a;

import java.net.Proxy;

public class b_2 {

    public static class a_2 {
        public int connectTimeout;
        public int readTimeout;
        public Proxy proxy;

        public a_2 b(int millis) {
            connectTimeout = millis;
            return this;
        }

        public a_2 a(int millis) {
            readTimeout = millis;
            return this;
        }

        public a_2 a(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }
    }

    public static class b_3 {
        public final a_2 configuration;

        public b_3(a_2 configuration) {
            this.configuration = configuration;
        }
    }
}
