// Stand-in for Fresco's BaseControllerListener (obfuscated com.facebook.drawee.b.c): failure, final and intermediate image.
package com.facebook.drawee.b;

import android.graphics.drawable.Animatable;

public class c_2 {
    public void b(String id, Throwable throwable) {
    }

    public void a(String id, Object imageInfo, Animatable animatable) {
    }

    public void b(String id, Object imageInfo) {
    }
}
