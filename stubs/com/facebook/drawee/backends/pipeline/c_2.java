// Stand-in for Fresco's newDraweeControllerBuilder entry (obfuscated c).
package com.facebook.drawee.backends.pipeline;

public class c_2 {
    public static e_2 a() {
        return new e_2();
    }
}
