// Stand-in for Fresco's PipelineDraweeController (obfuscated d): the image address and listener of one view.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

public class d_2 {
    public final Uri uri;
    public final com.facebook.drawee.b.c_2 listener;

    d_2(Uri uri, com.facebook.drawee.b.c_2 listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
