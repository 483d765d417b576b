/*
 * Shows, hides and tracks the soft keyboard. Its height is the gap between the bottom of the
 * window's visible frame and the shorter of the root view and the display. A global layout
 * listener recomputes that height after every layout and compares it with MIN_HEIGHT. The listener
 * keeps its own visible flag, so only changes of state reach the caller.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUitls {

    /** Soft inputs lower than this are taken for a hidden keyboard. */
    private static final int MIN_HEIGHT = 100;

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyboardChange(int height, boolean visible);
    }

    public static void closeInputMethod(Activity activity, View... views) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null views are skipped. Each view's window token tells the service which window to hide
        // input for, and an empty array does nothing.
        for (View v : views) {
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Height of the soft input now shown over the activity, 0 when there is none.
     */
    public static int getSoftInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect r = new Rect();
        decor.getWindowVisibleDisplayFrame(r);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Example: a root view of 1920, a display of 1800 and a visible bottom of 1000 give 800.
        // With the keyboard hidden the bottom reaches 1800, which gives 0. A negative gap is
        // clamped to 0.
        return Math.max(0, Math.min(decor.getRootView().getHeight(), size.y) - r.bottom);
    }

    /**
     * Tells the listener each time the soft input shows or hides; hidden is the state at the start.
     */
    public static void observeSoftKeyboard(final Activity activity, final OnSoftKeyboardChangeListener listener,
            final boolean hidden) {
        if (listener == null) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts from the caller's stated state, so the first layout does not report a
                    // change that has not happened.
                    private boolean visible = !hidden;

                    @Override
                    public void onGlobalLayout() {
                        int height = getSoftInputHeight(activity);
                        // Heights under MIN_HEIGHT count as hidden, so small gaps do not flip the
                        // state.
                        boolean nowVisible = height >= MIN_HEIGHT;
                        if (nowVisible != visible) {
                            visible = nowVisible;
                            listener.onSoftKeyboardChange(height, nowVisible);
                        }
                    }
                });
    }
}
