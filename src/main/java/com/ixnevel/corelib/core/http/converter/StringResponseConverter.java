package com.ixnevel.corelib.core.http.converter;

import c.ac;

import e.d_2;

public class StringResponseConverter implements d_2<ac, String> {


    @Override
    public String a(ac value) {
        try {
            return  value.string();
        } finally {
            value.close();
        }
    }
}
