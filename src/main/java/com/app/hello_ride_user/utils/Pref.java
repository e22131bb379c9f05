/*
 * Reads and writes strings in the one private preference file named PREF_FILE, opening it by name
 * on each call. A missing key gives back the caller's default.
 */
package com.app.hello_ride_user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences file; keys are the Const PREF fields.
 */
public class Pref {

    public static final String PREF_FILE = "hello_ride_user";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void setStringValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void removeValue(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
