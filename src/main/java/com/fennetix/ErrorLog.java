/*
 * Static logger for the BLE code. Each level writes to logcat under one fixed tag and then passes
 * the same text to an optional listener.
 */
package com.fennetix;

import android.util.Log;

/**
 * Log of the BLE library. Lines go to logcat, and to haltListener once the service installs one.
 */
public class ErrorLog {
    public static final String TAG = "FastBle";
    /**
     * Static and not synchronized; forward copies it into a local first, so a listener cleared
     * mid-call is never called through null.
     */
    public static LogListener haltListener;

    public interface LogListener {
        void log(String tag, String message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
        forward(message);
    }

    /**
     * d is an alias of debug, and info of log.
     */
    public static void d(String message) {
        debug(message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
        forward(message);
    }

    public static void info(String message) {
        log(message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
        forward(message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
        forward(message);
    }

    public static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
        // The listener gets the cause's toString appended, e.g. "send failed: java.io.IOException:
        // timeout", while the stack trace goes only to logcat.
        forward(message + ": " + cause);
    }

    private static void forward(String message) {
        LogListener listener = haltListener;
        if (listener != null) {
            listener.log(TAG, message);
        }
    }
}
