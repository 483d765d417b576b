/*
 * Shows toasts at the centre of the screen, short by default or for a given duration.
 */
package com.ixnevel.corelib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    // 显示位置
    private static int gravity = Gravity.CENTER;

    public static void showToast(Context context, String content) {
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String content, int duration) {
        Toast toast = Toast.makeText(context, content, duration);
        // Zero offsets keep the toast exactly at the shared gravity position.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
