package com.ixnevel.corelib.core.converter;

import c.aa;
import c.ac;

import e.d_2;
import e.l;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 自定义retrofit2的String转换器，用以接收String类型返回
 */
public class StringConverterFactory extends d_2.a_2 {

    /**
     * A static factory is the only way to get an instance, because the constructor is private.
     */
    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {
    }

    /**
     * 请求返回时调用
     */
    @Override
    public d_2<ac, ?> a(Type type, Annotation[] annotations,
                                                    l retrofit) {
        // Every response body is converted to a String, whatever the declared return type, so this
        // factory should sit after any converter meant for other types.
        return new ResponseBodyStringConverter();
    }

    /**
     * 请求参数处理时回调
     */
    @Override
    public d_2<?, aa> a(Type type,
                                                                            Annotation[] parameterAnnotations,
                                                                            Annotation[] annotations, l retrofit) {

        // Every request parameter is routed to the String request converter, whatever its type.
        return new RequestBodyStringConverter();
    }
}
