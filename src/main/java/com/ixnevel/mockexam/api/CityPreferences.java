/*
 * Stores the chosen city name and city id as strings in one preferences group of a shared helper,
 * so every caller sees the same values; getInstance builds one instance on first use.
 */
package com.ixnevel.mockexam.api;

import android.content.Context;

import com.ixnevel.corelib.core.PreferencesHelper;

public class CityPreferences {

    /**
     * Static and built from the application context, so the helper outlives any single caller's
     * context.
     */
    private static PreferencesHelper store;
    private static CityPreferences instance;

    public static CityPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CityPreferences(context);
        }
        return instance;
    }

    private CityPreferences(Context context) {
        if (null == store) {
            store = PreferencesHelper.getInstance(context.getApplicationContext(), "mold_test");
        }
    }

    public String getCurrentCity() {
        // Returns a fixed default label when nothing was saved; the cast expects a string under
        // this key.
        return (String) store.getValue("mold_test_module", "current_city", "全部");
    }

    public void setCurrentCity(String code) {

        store.putValue("mold_test_module", "current_city", code);
    }

    public String getCurrentCityId() {
        // Defaults to an empty string when no id was saved.
        return (String) store.getValue("mold_test_module", "current_city_id", "");
    }

    public void setCurrentCityId(String code) {

        store.putValue("mold_test_module", "current_city_id", code);
    }

}
