/*
 * Reads one int or boolean from a named SharedPreferences file and returns defValue when the key
 * is absent.
 */
package com.li.ke.tr.prefs;

import android.content.Context;

/** Reads SharedPreferences values; mode is the Context mode of getSharedPreferences. */
public class PrefsReader {

    /**
     * The file is opened anew through the Context on each call, and no instance is kept between
     * reads.
     */
    public static int getSharedPreferencesInt(Context context, String name, String key, int defValue, int mode) {
        return context.getSharedPreferences(name, mode).getInt(key, defValue);
    }

    public static boolean getSharedPreferencesBoolean(Context context, String name, String key, boolean defValue, int mode) {
        return context.getSharedPreferences(name, mode).getBoolean(key, defValue);
    }
}
