/*
 * Reads and writes single boolean and string values in a named private SharedPreferences file;
 * each call names its file.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * SharedPreferences读写
 */
public class ApplicationPrefUtils {

    public static boolean getBoolean(Context context, String prefFile, String key, boolean defaultValue) {
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String prefFile, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value but no write error is reported.
        context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String prefFile, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setString(Context context, String prefFile, String key, String value) {
        context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
