/*
 * Retrofit converter that sends any body value as plain UTF-8 text built by String.valueOf.
 */
package com.ixnevel.corelib.core.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/** Sends a body parameter as its text. */
public class RequestBodyStringConverter implements Converter<Object, RequestBody> {

    @Override
    public RequestBody convert(Object value) {
        // A null value is sent as the text null, not as an empty body.
        return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), String.valueOf(value));
    }
}
