package com.ixnevel.corelib.core.converter;

import c.ac;

import e.d_2;

import java.io.IOException;

/**
 * 接收返回value类型是String类型处理
 */
public class ResponseBodyStringConverter implements d_2<ac,String> {

    /**
     * The body is always closed, even when reading it throws, so the underlying response is never
     * left open.
     */
    @Override
    public String a(ac value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }

}
