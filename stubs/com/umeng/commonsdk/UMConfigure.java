// Stand-in for Umeng common SDK: initialisation has nothing to set up without the Umeng service.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Does nothing; Umeng's would initialise.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
