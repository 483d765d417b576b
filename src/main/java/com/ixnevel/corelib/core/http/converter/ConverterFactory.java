package com.ixnevel.corelib.core.http.converter;

import c.aa;
import c.ac;

import e.d_2;
import e.l;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class ConverterFactory extends d_2.a_2 {

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    private ConverterFactory() {
    }

    /** 指定响应体转换器 */
    @Override
    public d_2<ac, ?> a(Type type, Annotation[] methodAnnotations,
                                                   l retrofit) {
        return new StringResponseConverter();
    }

    @Override
    public d_2<?, aa> a(Type type, Annotation[] parameterAnnotations,
                          Annotation[] methodAnnotations, l retrofit) {
        return new RequestBodyConverter();
    }
}
