// Stand-in for Retrofit's Gson converter factory under its obfuscated name (e.a.a.a); parses bodies with Gson.
package e.a.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;

import e.d_2;
import e.l;

public class a_2 extends d_2.a_2 {
    private final Gson gson = new Gson();

    public static a_2 a() {
        return new a_2();
    }

    @Override
    public d_2<c.ac, ?> a(Type type, Annotation[] annotations, l retrofit) {
        return body -> {
            try {
                return gson.fromJson(body.string(), type);
            } finally {
                body.close();
            }
        };
    }
}
