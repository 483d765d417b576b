// Stand-in for Fresco's ImageRequestBuilder (obfuscated b).
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {
    private final Uri uri;

    private b_2(Uri uri) {
        this.uri = uri;
    }

    public static b_2 a(Uri uri) {
        return new b_2(uri);
    }

    /**
     * This stub ignores the resize options, which Fresco applies when decoding.
     */
    public b_2 a(com.facebook.imagepipeline.d.d_2 resize) {
        return this;
    }

    public a_2 n() {
        return new a_2(uri);
    }
}
