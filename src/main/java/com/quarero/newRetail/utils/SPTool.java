package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-start flags (such as the first launch), in their own file; init() comes first, from the
 * Application.
 */
public class SPTool {

    /**
     * Null until init(). get and save before that throw NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences("SPTool", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
