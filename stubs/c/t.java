// Stand-in for OkHttp 3's Interceptor (c.t) with its Chain and Request under obfuscated names; hands on to okhttp3.
package c;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface t {
    Response a(a_2 chain) throws IOException;

    final class a_2 {
        private final okhttp3.Interceptor.Chain chain;

        a_2(okhttp3.Interceptor.Chain chain) {
            this.chain = chain;
        }

        public b_2 a() {
            return new b_2(chain.request());
        }

        public Response a(b_2 request) throws IOException {
            return chain.proceed(request.request);
        }
    }

    final class b_2 {
        public final Request request;

        b_2(Request request) {
            this.request = request;
        }

        public a_2 e() {
            return new a_2(request.newBuilder());
        }

        public static final class a_2 {
            private final Request.Builder builder;

            a_2(Request.Builder builder) {
                this.builder = builder;
            }

            public b_2 d() {
                return new b_2(builder.build());
            }
        }
    }
}
