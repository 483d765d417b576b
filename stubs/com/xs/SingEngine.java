// Stand-in for the SingSound speech-scoring engine (com.xs.SingEngine).
package com.xs;

import android.content.Context;

public class SingEngine extends BaseSingEngine {
    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public static String getWavDefaultPath(Context context) {
        return context.getFilesDir() + "/record";
    }
}
