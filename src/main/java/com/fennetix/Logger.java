/*
 * Formats a message with optional arguments and writes it to the Android log at debug, info or
 * error level; every level method builds its text through format, and the exception variants also
 * pass the throwable so the log carries its stack trace.
 */
package com.fennetix;

import android.util.Log;

/**
 * Log helper of the authentication code; the several names for one level (d and debug; e and
 * error; info and logInfo; exception, logException and logThrowable) write the same way.
 * Arguments after the message fill its %s slots, or are appended when it has none.
 */
public class Logger {

    public static String format(String message, Object... args) {
        // With no arguments the message comes back unchanged, so a null args array is accepted.
        if (args == null || args.length == 0) {
            return message;
        }
        // Any percent sign sends the text through String.format, e.g. ("code %s", 5) gives "code
        // 5"; without one, the args are appended with no separator, so ("id=", 7) gives "id=7".
        if (message.contains("%")) {
            return String.format(message, args);
        }
        StringBuilder builder = new StringBuilder(message);
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void logInfo(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void exception(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }

    public static void logException(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }

    public static void logThrowable(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
