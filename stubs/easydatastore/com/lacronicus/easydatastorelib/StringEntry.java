// Stand-in for easydatastorelib, which no registry serves: one string in the SharedPreferences.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

public class StringEntry {

    private final SharedPreferences prefs;
    private final String key;

    StringEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /** The stored value, or null where there is none. */
    public String get() {
        return prefs.getString(key, null);
    }

    public void put(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
