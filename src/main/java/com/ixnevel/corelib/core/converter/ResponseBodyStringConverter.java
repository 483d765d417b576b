/*
 * Reads the whole response body into a String; the finally block closes the body even when reading
 * throws.
 */
package com.ixnevel.corelib.core.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

/**
 * 接收返回value类型是String类型处理
 */
public class ResponseBodyStringConverter implements Converter<ResponseBody,String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }

}
