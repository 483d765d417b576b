/*
 * Retrofit converter factory that ignores the type and annotations it is given. Response bodies
 * always become Strings through StringResponseConverter, and request bodies always go through
 * RequestBodyConverter. Instances come only from create().
 */
package com.ixnevel.corelib.core.http.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class ConverterFactory extends Converter.Factory {

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    private ConverterFactory() {
    }

    /** 指定响应体转换器 */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] methodAnnotations,
                                                   Retrofit retrofit) {
        // Every declared return type gets the String converter, so it fits only methods whose body
        // type is String.
        return new StringResponseConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter();
    }
}
