/*
 * Keeps an in-memory copy of one string-set preference and writes the whole set back after each
 * change that alters it.
 */
package com.rendalio.pvcore.data.prefs;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class StringSetPreference {
    private final SharedPreferences preferences;
    private final String key;
    private Set<String> workingSet;

    public StringSetPreference(SharedPreferences preferences, String key) {
        this(preferences, key, new HashSet<>());
    }

    public StringSetPreference(SharedPreferences preferences, String key, Set<String> def) {
        this.preferences = preferences;
        this.key = key;
        Set<String> stored = this.preferences.getStringSet(key, def);
        // Copying avoids editing the set instance returned by getStringSet; a null stored value,
        // possible only with a null default, stays null.
        this.workingSet = (stored == null) ? null : new HashSet<>(stored);
    }

    public Set<String> getSet() {
        return workingSet;
    }

    // mutate the set

    public boolean add(String s) {
        boolean changed = workingSet.add(s);
        // Commits synchronously only when the set changed and returns commit's success; adding an
        // element that is already present returns false without writing.
        return (changed) ? preferences.edit().putStringSet(key, workingSet).commit() :  changed;
    }

    public boolean remove(String s) {
        boolean changed = workingSet.remove(s);
        return (changed) ? preferences.edit().putStringSet(key, workingSet).commit() : changed;
    }

    /**
     * apply writes in the background, and the working set becomes empty rather than the
     * constructor default.
     */
    public void delete() {
        preferences.edit().remove(key).apply();
        workingSet = new HashSet<>();
    }
}
