/*
 * Static window helper for activities.
 */
package com.ixnevel.corelib.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Lays the page under a transparent status bar with dark icons. */
    public static void setStatusBar(Activity activity) {
        // setStatusBarColor only takes effect while this flag is set, so the flag goes first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // This call replaces all earlier UI flags rather than adding to them. Content now starts
        // under the bar, so layouts must pad their own top.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
