/*
 * Each call opens the named private preferences file, picks the typed putter by the value's
 * runtime class and saves.
 */
package com.quarero.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes one value into a named preferences file, by the value's type.
 */
public class SPUtils {

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text; a null value
            // stores null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns at once and writes to disk in the background; reads in this process see
        // the new value right away.
        editor.apply();
    }
}
