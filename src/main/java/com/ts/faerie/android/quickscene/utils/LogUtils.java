package com.ts.faerie.android.quickscene.utils;

import android.util.Log;

public class LogUtils {

    /**
     * While this is true, most methods log regardless of mDebuggable.
     */
    private static final boolean IS_SHOW_LOG = true;
    /***
     * No logging.
     */
    public static final int LEVEL_NONE = 0;

    /***
     * Priority constant for the println method; use Log.v.
     */
    public static final int LEVEL_VERBOSE = 1;

    /***
     * Priority constant for the println method; use Log.d.
     */
    public static final int LEVEL_DEBUG = 2;

    /***
     * Priority constant for the println method; use Log.i.
     */
    public static final int LEVEL_INFO = 3;

    /***
     * Priority constant for the println method; use Log.w.
     */
    public static final int LEVEL_WARN = 4;

    /***
     * Priority constant for the println method; use Log.e.
     */
    public static final int LEVEL_ERROR = 5;

    /***
     * 当前日志等级，默认为 {@link #LEVEL_ERROR}
     **/
    private static int mDebuggable = LEVEL_ERROR;

    private static String sTag = "TS-QuickScene-Android";

    public static void verbose(String message) {
        if (mDebuggable >= LEVEL_VERBOSE || IS_SHOW_LOG) {
            Log.v(sTag, message);
        }
    }

    public static void debug(String message) {
        if (mDebuggable >= LEVEL_DEBUG || IS_SHOW_LOG) {
            Log.d(sTag, message);
        }
    }

    public static void info(String message) {
        if (mDebuggable >= LEVEL_INFO || IS_SHOW_LOG) {
            Log.i(sTag, message);
        }
    }

    public static void warn(String message) {
        if (mDebuggable >= LEVEL_WARN || IS_SHOW_LOG) {
            Log.w(sTag, message);
        }
    }

    public static void warn(Throwable error) {
        if (mDebuggable >= LEVEL_WARN || IS_SHOW_LOG) {
            Log.w(sTag, "", error);
        }
    }

    /**
     * This overload, error(Throwable) and error(String, Throwable) skip IS_SHOW_LOG. They log only
     * when mDebuggable reaches the level, and the message variants also need a non-null message.
     */
    public static void warn(String message, Throwable error) {
        if (mDebuggable >= LEVEL_WARN && null != message) {
            Log.w(sTag, message, error);
        }
    }

    public static void error(String message) {
        if (mDebuggable >= LEVEL_ERROR || IS_SHOW_LOG) {
            Log.e(sTag, message);
        }
    }

    public static void error(Throwable error) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e(sTag, "", error);
        }
    }

    public static void error(String message, Throwable error) {
        if (mDebuggable >= LEVEL_ERROR && null != message) {
            Log.e(sTag, message, error);
        }
    }

}
