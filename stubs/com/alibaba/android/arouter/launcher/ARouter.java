// Stand-in for ARouter's launcher (its AAR needs generated route tables): init, log and debug switches; routes are found by the mrouter stand-in.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

public final class ARouter {
    /**
     * These switches do nothing in this stub, unlike ARouter, whose openLog and openDebug turn on
     * its logging and debug mode.
     */
    public static void openLog() {
    }

    public static void openDebug() {
    }

    public static void init(Application application) {
        com.singsound.mrouter.b.a_2.a(application);
    }
}
