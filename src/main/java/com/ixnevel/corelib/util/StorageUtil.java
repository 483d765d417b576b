/*
 * Static storage query with no state.
 */
package com.ixnevel.corelib.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /** Free bytes on the external storage. */
    public static long getAvailableSize() {
        // Counts only space usable by the app, which can be less than the raw free total.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
