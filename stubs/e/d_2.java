// Stand-in for Retrofit 2's Converter and Converter.Factory under obfuscated names (e.d, e.d.a); hands on to retrofit2.Converter.
package e;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public interface d_2<F, T> {
    T a(F value) throws IOException;

    abstract class a_2 extends Converter.Factory {
        public d_2<c.ac, ?> a(Type type, Annotation[] annotations, l retrofit) {
            return null;
        }

        public d_2<?, c.aa> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, l retrofit) {
            return null;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            d_2<c.ac, ?> c = a(type, annotations, (l) null);
            return c == null ? null : body -> c.a(new c.ac(body));
        }

        @Override
        @SuppressWarnings("unchecked")
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            d_2<Object, c.aa> c = (d_2<Object, c.aa>) a(type, parameterAnnotations, methodAnnotations, (l) null);
            return c == null ? null : value -> c.a(value).body;
        }
    }
}
