/*
 * Static logging front that forwards tagged messages to one replaceable LogInterface, starting
 * with a DefaultLogger; each log method reads the shared logger field at call time, so a setLogger
 * call redirects all later messages.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

public class AppLogger {

    public static final LogInterface defaultLogger = new DefaultLogger();
    public static LogInterface logger = defaultLogger;

    public static void setLogger(LogInterface newLogger) {
        // Passing null restores the default logger rather than storing null, so a logger set
        // through this method is never null.
        if (newLogger == null) {
            logger = defaultLogger;
        } else {
            logger = newLogger;
        }
    }

    public static void logError(String tag, String message) {
        logger.logErrorMessage(tag, message);
    }

    public static void logInfo(String tag, String message) {
        logger.logInfoMessage(tag, message);
    }

    public static void logWarn(String tag, String message) {
        logger.logWarnMessage(tag, message);
    }

    public static void logDebug(String tag, String message) {
        logger.logDebugMessage(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable t) {
        logger.logErrorMessage(tag, message, t);
    }
}
