/*
 * Retrofit converter factory that turns every response body into a String and builds request
 * bodies with RequestBodyStringConverter.
 */
package com.ixnevel.corelib.core.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 自定义retrofit2的String转换器，用以接收String类型返回
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    /**
     * Private, so that instances come only from create().
     */
    private StringConverterFactory() {
    }

    /**
     * 请求返回时调用
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                    Retrofit retrofit) {
        // Returns a converter whatever the declared type and never null, so Retrofit stops at this
        // factory for every response type it asks about.
        return new ResponseBodyStringConverter();
    }

    /**
     * 请求参数处理时回调
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                            Annotation[] parameterAnnotations,
                                                                            Annotation[] annotations, Retrofit retrofit) {

        // Likewise accepts every parameter type.
        return new RequestBodyStringConverter();
    }
}
