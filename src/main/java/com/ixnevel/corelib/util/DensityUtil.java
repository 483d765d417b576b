/*
 * Maps the screen's density dpi to a one-letter level for an activity.
 */
package com.ixnevel.corelib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕密度类
 */

public class DensityUtil {

    /**
     * 返回获取当前密度设备
     */
    public static String getDensityLevel(Activity activity) {
        String deviceName = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int deviceNum = dm.densityDpi;
            // Buckets: up to 240 gives "s", 241 to 319 gives "m", and 320 or above gives "l", so
            // 320 dpi yields "l". Any exception while reading the metrics also falls back to "l".
            if (deviceNum <= 240) {
                deviceName = "s";
            } else if (deviceNum > 240 && deviceNum < 320) {
                deviceName = "m";
            } else if (deviceNum >= 320) {
                deviceName = "l";
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceName = "l";
        }
        return deviceName;
    }
}
