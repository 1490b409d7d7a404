package com.quarero.newRetail.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log lines that carry the wall-clock time they were written at, for flows that span the push
 * SDK, the network and the screens.
 */
public class TimeLog {

    private static String stamp(String msg) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and a shared
        // one could garble stamps written concurrently.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()) + " " + msg;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, stamp(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, stamp(msg));
    }
}
