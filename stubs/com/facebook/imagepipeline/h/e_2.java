// Stand-in for Fresco's ImageInfo (obfuscated e): g() width, f() height.
package com.facebook.imagepipeline.h;

public interface e_2 {
    int g();

    int f();
}
