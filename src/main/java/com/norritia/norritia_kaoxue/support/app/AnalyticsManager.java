/*
 * One lazily created instance keeps a map from each activity's simple class name to the
 * elapsedRealtime of its start. onPageEnd removes that entry and logs the difference.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the pages shown and how long each stayed.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";

    private static AnalyticsManager instance;

    private final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void onPageStart(Activity page) {
        String name = page.getClass().getSimpleName();
        // A second start with the same class name overwrites the first time, so two live pages of
        // one class share a single entry.
        starts.put(name, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start " + name);
    }

    public void onPageEnd(Activity page) {
        String name = page.getClass().getSimpleName();
        Long start = starts.remove(name);
        // Without a matching start, the line is logged with no duration. For example, a start at
        // 5000 ms and an end at 7500 ms logs "after 2500 ms".
        Log.i(TAG, "page end " + name + (start == null ? "" : " after " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
