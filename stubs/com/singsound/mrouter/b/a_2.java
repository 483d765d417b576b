// Stand-in for the SingSound router's init (obfuscated com.singsound.mrouter.b.a): keeps the application for AppRouter.
package com.singsound.mrouter.b;

import android.app.Application;

public final class a_2 {
    public static Application app;

    public static void a(Application application) {
        app = application;
    }
}
