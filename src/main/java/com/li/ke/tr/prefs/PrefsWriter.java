/*
 * Stores one int or boolean in a named SharedPreferences file, with one key written per call.
 */
package com.li.ke.tr.prefs;

import android.content.Context;

/** Writes SharedPreferences values; mode is the Context mode of getSharedPreferences. */
public class PrefsWriter {

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * this in the same process already sees the value.
     */
    public static void setSharedPreferencesInt(Context context, String name, String key, int value, int mode) {
        context.getSharedPreferences(name, mode).edit().putInt(key, value).apply();
    }

    public static void setSharedPreferencesBoolean(Context context, String name, String key, boolean value, int mode) {
        context.getSharedPreferences(name, mode).edit().putBoolean(key, value).apply();
    }
}
