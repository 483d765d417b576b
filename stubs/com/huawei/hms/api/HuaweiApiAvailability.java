// Stand-in for Huawei HMS 2.x: no connection error can be resolved here (there is no HMS Core to install).
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        // Always false here, where HMS returns true for error codes the user can resolve.
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
