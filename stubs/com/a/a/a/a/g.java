// Stand-in for the RxJava 2 call adapter factory under its obfuscated name (com.a.a.a.a.g).
package com.a.a.a.a;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class g {
    public static RxJava2CallAdapterFactory a() {
        return RxJava2CallAdapterFactory.a();
    }
}
