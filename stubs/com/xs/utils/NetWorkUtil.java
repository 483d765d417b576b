// Stand-in for the SingSound engine's network check; hands on to ConnectivityManager.
package com.xs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    private static final NetWorkUtil INSTANCE = new NetWorkUtil();

    public static NetWorkUtil getInstance() {
        return INSTANCE;
    }

    private NetworkInfo info(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public boolean isConnected(Context context) {
        NetworkInfo i = info(context);
        return i != null && i.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo i = info(context);
        return i != null && i.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
