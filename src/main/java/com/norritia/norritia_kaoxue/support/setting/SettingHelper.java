/*
 * String and int values are read and written in a private preferences file. Writes use apply, so
 * memory is updated at once and disk is written in the background.
 */
package com.norritia.norritia_kaoxue.support.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's "setting" preferences.
 */
public class SettingHelper {

    /**
     * This is package-visible so that SettingUtility opens the same file.
     */
    static final String NAME = "setting";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        // If a key was stored as an int, getString throws ClassCastException, and the reverse
        // holds for getInt.
        return prefs(context).getString(key, defValue);
    }

    public static int getSharedPreferences(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setEditor(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setEditor(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
