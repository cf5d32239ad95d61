/*
 * Mirrors one string-set entry of SharedPreferences in an in-memory copy; add and remove change
 * the copy and, only when it changed, write the whole set back with a synchronous commit.
 */
package com.rendalio.powerview.data.prefs;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class StringSetPreference {
    private final SharedPreferences preferences;
    private final String key;
    private Set<String> workingSet;

    public StringSetPreference(SharedPreferences preferences, String key) {
        this(preferences, key, new HashSet<String>());
    }

    public StringSetPreference(SharedPreferences preferences, String key, Set<String> defaultValue) {
        this.preferences = preferences;
        this.key = key;
        Set<String> stored = preferences.getStringSet(key, defaultValue);
        // The set returned by SharedPreferences must not be modified, so work on a copy
        workingSet = stored != null ? new HashSet<String>(stored) : null;
    }

    /**
     * Returns the working copy itself, so edits made on it directly are persisted only by the next
     * successful add or remove.
     */
    public Set<String> getSet() {
        return workingSet;
    }
    
    public boolean add(String elem) {
        boolean hasChanged = workingSet.add(elem);
        if (hasChanged) {
            // true only when the set changed and commit succeeded; an element already present
            // gives false with no write.
            hasChanged = hasChanged && preferences.edit().putStringSet(key, workingSet).commit();
        }

        return hasChanged;
    }

    public boolean remove(String elem) {
        boolean hasChanged = workingSet.remove(elem);
        if (hasChanged) {
            hasChanged = hasChanged && preferences.edit().putStringSet(key, workingSet).commit();
        }

        return hasChanged;
    }

    public void delete() {
        // Uses asynchronous apply and starts workingSet empty, so getSet returns no elements
        // afterwards.
        preferences.edit().remove(key).apply();
        workingSet = new HashSet<String>();
    }
}
