// Stand-in for ARouter's Postcard: the path and extras of one navigation.
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

/**
 * Holds only a path and extras; ARouter's Postcard also carries a group and builder methods and
 * starts the route itself with navigation().
 */
public class Postcard {
    private final String path;
    private final Bundle extras;

    public Postcard(String path, Bundle extras) {
        this.path = path;
        this.extras = extras;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }
}
