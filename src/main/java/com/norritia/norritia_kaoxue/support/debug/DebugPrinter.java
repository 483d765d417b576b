/*
 * Logs error-level messages under one fixed tag; a null message is logged as the text null.
 */
package com.norritia.norritia_kaoxue.support.debug;

import android.util.Log;

public class DebugPrinter {

    private static final String TAG = "norritia";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
