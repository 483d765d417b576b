// Stand-in for the SingSound engine's file helper.
package com.xs.utils;

import android.content.Context;

public class AiUtil {
    public static String externalFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }
}
