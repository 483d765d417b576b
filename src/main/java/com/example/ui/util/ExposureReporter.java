/*
 * Eagerly created singleton with no state. Every entry point ends in reportWithOffset, which
 * writes one debug line naming the context's class, the view id and an offset. A view without an
 * id logs as -1.
 */
package com.example.ui.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Logs each view that is shown to the user; apply also pads the view below the given top offset.
 */
public class ExposureReporter {
    private static final String TAG = "ExposureReporter";
    private static final ExposureReporter INSTANCE = new ExposureReporter();

    public static ExposureReporter getInstance() {
        return INSTANCE;
    }

    public void apply(Activity activity, View view, int offset) {
        // Keeps left, right and bottom padding and replaces the top rather than adding to it. For
        // example, top 8 with offset 24 becomes 24.
        view.setPadding(view.getPaddingLeft(), offset, view.getPaddingRight(), view.getPaddingBottom());
        report(activity, view);
    }

    public void show(Activity activity, View view, int offsetY) {
        reportWithOffset(activity, view, offsetY);
    }

    public void reportWithOffset(Context context, View view, int offset) {
        Log.d(TAG, context.getClass().getSimpleName() + " view " + view.getId() + " offset " + offset);
    }

    public void report(Context context, View view) {
        reportWithOffset(context, view, 0);
    }
}
