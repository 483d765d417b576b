// Stand-in for Fresco's entry point: nothing to set up, as the stand-in image views fetch nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
