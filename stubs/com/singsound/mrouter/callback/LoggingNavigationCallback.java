// Stand-in for the SingSound router's navigation callback; onLost is told when no screen has the path.
package com.singsound.mrouter.callback;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

public abstract class LoggingNavigationCallback {
    public void onLost(Postcard postcard) {
        Log.w("MRouter", "no route for " + postcard.getPath());
    }
}
