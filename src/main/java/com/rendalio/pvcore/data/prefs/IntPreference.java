/*
 * Same pattern as BooleanPreference for an int key. get falls back to defaultValue when the key is
 * absent and throws ClassCastException if the key holds another type; set writes through apply.
 */
package com.rendalio.pvcore.data.prefs;

import android.content.SharedPreferences;

public class IntPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int get() {
        return preferences.getInt(key, defaultValue);
    }

    public void set(int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
