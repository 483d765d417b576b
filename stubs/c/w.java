// Stand-in for OkHttp 3's OkHttpClient under its obfuscated name (c.w); hands on to okhttp3.OkHttpClient.
package c;

import okhttp3.OkHttpClient;

public class w {
    public final OkHttpClient client;

    w(OkHttpClient client) {
        this.client = client;
    }

    public static class a_2 {
        private final OkHttpClient.Builder b = new OkHttpClient.Builder();

        public a_2 a(t interceptor) {
            b.addInterceptor(chain -> interceptor.a(new t.a_2(chain)));
            return this;
        }

        public w a() {
            return new w(b.build());
        }
    }
}
