// Stand-in for Fresco's PipelineDraweeControllerBuilder (obfuscated e).
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

public class e_2 {
    private Uri uri;
    private com.facebook.drawee.b.c_2 listener;

    /**
     * This stub ignores the old controller, unlike Fresco, which reuses it where it can.
     */
    public e_2 a(d_2 oldController) {
        return this;
    }

    public e_2 a(com.facebook.drawee.b.c_2 listener) {
        this.listener = listener;
        return this;
    }

    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public e_2 b(com.facebook.imagepipeline.l.a_2 request) {
        this.uri = request.uri;
        return this;
    }

    public d_2 k() {
        return new d_2(uri, listener);
    }
}
