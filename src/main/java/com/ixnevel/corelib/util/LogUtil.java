/*
 * Thin wrappers over android.util.Log at info, debug and error level. String.valueOf turns a null
 * message into the text null.
 */
package com.ixnevel.corelib.util;

import android.util.Log;

import com.singsound.mrouter.session.AppConfig;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        // Only print is gated; debug and the others log even when isAppDebug is false.
        if (AppConfig.getInstance().isAppDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
