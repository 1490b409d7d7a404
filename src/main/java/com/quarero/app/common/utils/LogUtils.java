/*
 * Logcat wrappers at debug, info and error levels; the plain forms use the fixed tag, the ones
 * ending in Tag take the caller's tag.
 */
package com.quarero.app.common.utils;

import android.util.Log;

/**
 * Log lines under the app's tag or a given one.
 */
public class LogUtils {

    private static final String TAG = "JAC";

    public static void d(Object msg) {
        // String.valueOf turns a null message into "null", since Log refuses a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void dTag(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void iTag(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void eTag(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
