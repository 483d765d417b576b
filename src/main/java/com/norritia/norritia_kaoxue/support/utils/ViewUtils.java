/*
 * Each setter builds fresh layout params rather than editing the view's current ones. Any earlier
 * settings, such as weights, gravity or relative rules, are therefore dropped. The params type
 * must match the parent layout, and the caller chooses it by picking the method. The enable
 * helpers tie a text view's enabled state to its text colour.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sets a view's size and margins (left, top, right, bottom) with new layout params of the
 * parent's type, and returns them.
 */
public class ViewUtils {

    /**
     * Opaque light grey in ARGB, used for all disabled text.
     */
    private static final int DISABLED_COLOR = 0xFFBBBBBB;

    public static FrameLayout.LayoutParams setFrameMargins(View view, int width, int height,
            int left, int top, int right, int bottom) {
        // width and height take pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
        return params;
    }

    public static LinearLayout.LayoutParams setLinearMargins(View view, int width, int height,
            int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
        return params;
    }

    public static RelativeLayout.LayoutParams setRelativeMargins(View view, int width, int height,
            int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
        return params;
    }

    /**
     * Enables or disables the view; enabled text takes the given colour, disabled text grey.
     */
    public static void setEnableColor(TextView view, int color, boolean enable) {
        view.setEnabled(enable);
        view.setTextColor(enable ? color : DISABLED_COLOR);
    }

    /**
     * Passes straight to setEnableColor; both names give the same result.
     */
    public static void setEnable(TextView view, int color, boolean enable) {
        setEnableColor(view, color, enable);
    }
}
