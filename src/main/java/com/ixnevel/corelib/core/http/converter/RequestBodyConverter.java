package com.ixnevel.corelib.core.http.converter;

import c.aa;

import e.d_2;

/** Sends a body parameter as its text. */
public class RequestBodyConverter implements d_2<Object, aa> {

    @Override
    public aa a(Object value) {
        return aa.a("text/plain; charset=UTF-8", String.valueOf(value));
    }
}
