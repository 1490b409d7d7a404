/*
 * Gates every level behind the enabled flag, and debug output also behind debugEnabled, before
 * passing the message on to the chosen logger; the flags are public and mutable, so callers can
 * switch logging at run time.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

/**
 * The SDK service's logger: writes through the app's logger when one is installed, else through
 * the default one; enabled and debugEnabled switch it off.
 */
public class ServiceLogger implements LogInterface {
    public boolean enabled = true;
    public boolean debugEnabled = true;
    public final LogInterface logger;
    public final LogInterface delegate;
    public final LogInterface defaultLogger;

    public ServiceLogger(LogInterface logger) {
        // With one argument the same logger is also the default, so logger keeps that value
        // unchanged.
        this(logger, logger);
    }

    public ServiceLogger(LogInterface logger, LogInterface defaultLogger) {
        // logger falls back to defaultLogger only when the argument is null, while delegate always
        // keeps the argument as given.
        this.logger = logger != null ? logger : defaultLogger;
        this.delegate = logger;
        this.defaultLogger = defaultLogger;
    }

    @Override
    public void log(String tag, String message) {
        if (enabled) {
            logger.log(tag, message);
        }
    }

    @Override
    public void logDebugMessage(String tag, String message) {
        // Debug messages need both flags set.
        if (enabled && debugEnabled) {
            logger.logDebugMessage(tag, message);
        }
    }

    @Override
    public void logInfoMessage(String tag, String message) {
        if (enabled) {
            logger.logInfoMessage(tag, message);
        }
    }

    @Override
    public void logErrorMessage(String tag, String message, Throwable throwable) {
        if (enabled) {
            logger.logErrorMessage(tag, message, throwable);
        }
    }

    @Override
    public void logWarnMessage(String tag, String message) {
        if (enabled) {
            logger.logWarnMessage(tag, message);
        }
    }
}
