/*
 * Static helpers that scale a value through TypedValue, using the display metrics of the given
 * context.
 */
package com.example.ui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels for the context's display.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // The int cast truncates toward zero: at density 1.5, 3.5dp gives 5.25 and returns 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * Uses the scaled density, so the result also follows the user's font-size setting.
     */
    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
