// Stand-in for Retrofit 2's Retrofit (e.l) and its Builder (e.l.a): reads the e.b.* annotations, sends with OkHttp and converts through retrofit2.
package e;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class l {
    private final Retrofit retrofit;

    l(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(this, args);
            }
            e.b.f get = m.getAnnotation(e.b.f.class);
            e.b.o post = m.getAnnotation(e.b.o.class);
            HttpUrl.Builder url = retrofit.baseUrl().resolve(get != null ? get.a() : post.a()).newBuilder();
            FormBody.Builder form = new FormBody.Builder();
            Annotation[][] pa = m.getParameterAnnotations();
            for (int i = 0; i < pa.length; i++) {
                for (Annotation an : pa[i]) {
                    if (an instanceof e.b.t && args[i] != null) {
                        url.addQueryParameter(((e.b.t) an).a(), String.valueOf(args[i]));
                    } else if (an instanceof e.b.c_2 && args[i] != null) {
                        form.add(((e.b.c_2) an).a(), String.valueOf(args[i]));
                    } else if ((an instanceof e.b.u || an instanceof e.b.d_2) && args[i] != null) {
                        for (Map.Entry<?, ?> en : ((Map<?, ?>) args[i]).entrySet()) {
                            if (an instanceof e.b.u) {
                                url.addQueryParameter(String.valueOf(en.getKey()), String.valueOf(en.getValue()));
                            } else {
                                form.add(String.valueOf(en.getKey()), String.valueOf(en.getValue()));
                            }
                        }
                    }
                }
            }
            Request.Builder rb = new Request.Builder().url(url.build());
            if (post != null) {
                rb.post(form.build());
            }
            Request request = rb.build();
            Type body = ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
            Converter<okhttp3.ResponseBody, Object> conv = retrofit.responseBodyConverter(body, m.getAnnotations());
            return Observable.fromCallable(() -> {
                try (Response r = retrofit.callFactory().newCall(request).execute()) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    return conv.convert(r.body());
                }
            });
        });
    }

    public static class a_2 {
        private final Retrofit.Builder b = new Retrofit.Builder();

        public a_2 a(c.w client) {
            b.client(client.client);
            return this;
        }

        public a_2 a(String baseUrl) {
            b.baseUrl(baseUrl);
            return this;
        }

        public a_2 a(d_2.a_2 factory) {
            b.addConverterFactory(factory);
            return this;
        }

        public a_2 a(CallAdapter.Factory factory) {
            b.addCallAdapterFactory(factory);
            return this;
        }

        public l a() {
            return new l(b.build());
        }
    }
}
