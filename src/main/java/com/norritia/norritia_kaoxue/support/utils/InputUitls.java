/*
 * Forwards to KeyboardUitls.closeInputMethod, so each non-null view's window has its soft keyboard
 * hidden.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.app.Activity;
import android.view.View;

public class InputUitls {

    public static void closeInputMethod(Activity activity, View... views) {
        KeyboardUitls.closeInputMethod(activity, views);
    }
}
