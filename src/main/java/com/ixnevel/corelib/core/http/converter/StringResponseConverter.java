/*
 * Reads the whole response body into a String and closes the body afterward, even when reading
 * throws.
 */
package com.ixnevel.corelib.core.http.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

public class StringResponseConverter implements Converter<ResponseBody, String> {


    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return  value.string();
        } finally {
            value.close();
        }
    }
}
