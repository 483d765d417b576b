/*
 * Reports whether the Wi-Fi network is connected, ignoring every other connection type.
 */
package com.ixnevel.corelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */

public class NetworkUtil {
    /**
     * 确认WiFi网络是否被连接
     *
     * @return true 连接,false 没用连接(有可能网络没连接,有可能是蓝牙,2G,3G等)
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only TYPE_WIFI is checked, so a device that is online over cellular data gets false.
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info.isConnected();
    }
}
