package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarero.app.common.BaseApp;

/**
 * Digital-key screens' cache (the car list), in its own preferences file so a logout can drop it.
 */
public class BlueSpUtils {

    /**
     * A separate file from SPUtil, so clear() here drops only the digital-key cache.
     */
    private static SharedPreferences sp() {
        return BaseApp.getInstance().getSharedPreferences("BlueSpUtils", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void clear() {
        // apply() writes to disk later, but reads in this process see the cleared values at once.
        sp().edit().clear().apply();
    }
}
