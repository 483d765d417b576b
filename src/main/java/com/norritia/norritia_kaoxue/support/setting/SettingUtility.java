/*
 * Tracks first launch with a boolean kept in the shared setting preferences file.
 */
package com.norritia.norritia_kaoxue.support.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.norritia.norritia_kaoxue.GlobalApp;

public class SettingUtility {

    private static final String FIRST_START = "firstStart";

    /**
     * True only the first time it is asked on this install.
     */
    public static boolean firstStart() {
        SharedPreferences sp = GlobalApp.appContext.getSharedPreferences(SettingHelper.NAME, Context.MODE_PRIVATE);
        // A missing key counts as a first start. The first call writes false, so every later call
        // returns false, even in a new process.
        boolean first = sp.getBoolean(FIRST_START, true);
        if (first) {
            sp.edit().putBoolean(FIRST_START, false).apply();
        }
        return first;
    }
}
