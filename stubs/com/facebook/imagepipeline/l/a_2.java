// Stand-in for Fresco's ImageRequest (obfuscated a).
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class a_2 {
    public final Uri uri;

    a_2(Uri uri) {
        this.uri = uri;
    }
}
