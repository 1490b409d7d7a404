package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarero.newRetail.application.TimaApplication;

/**
 * Preferences of the digital-key part (the user's car list for the key screens), kept apart from
 * the app's own so that logging out can clear them on their own.
 */
public class BlueSpUtils {

    private static SharedPreferences sp() {
        return TimaApplication.getInstance().getSharedPreferences("blue_sp", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void clear() {
        sp().edit().clear().apply();
    }
}
