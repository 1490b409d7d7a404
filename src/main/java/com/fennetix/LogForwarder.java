package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

/**
 * AIDL stub that forwards logging calls to the logger held by a {@link Holder},
 * or to a fallback logger when the holder is empty.
 */
public class LogForwarder extends ILogInterface.LogServiceStub {

    /** Reference to a holder that may provide a primary logger implementation. */
    public final Holder<LogInterface> loggerRef;

    /** Fallback logger to use when the primary is not available. */
    public final LogInterface fallbackLogger;

    /** Default fallback logger implementation. */
    public static final LogInterface defaultLogger = new DefaultLogger();

    /**
     * Constructs a new LogForwarder with only a primary logger holder.
     * Uses {@link DefaultLogger} as the fallback logger.
     *
     * @param loggerRef A {@link Holder} that provides the primary {@link LogInterface}.
     */
    public LogForwarder(Holder<LogInterface> loggerRef) {
        this.loggerRef = loggerRef;
        this.fallbackLogger = defaultLogger;
    }

    /**
     * Constructs a new LogForwarder with a primary logger holder and an explicit fallback logger.
     *
     * @param loggerRef      A {@link Holder} that provides the primary {@link LogInterface}.
     * @param fallbackLogger The fallback {@link LogInterface} to use when the primary is not available.
     */
    public LogForwarder(Holder<LogInterface> loggerRef, LogInterface fallbackLogger) {
        this.loggerRef = loggerRef;
        this.fallbackLogger = fallbackLogger;
    }

    /**
     * Returns the current primary logger from the holder,
     * or the fallback logger if the holder's content is null.
     *
     * @return The logger to use for emitting log messages.
     */
    public final LogInterface currentLogger() {
        // The holder is read on every call, so a logger set or cleared later applies to the next
        // message with no rebuilding.
        LogInterface logger = loggerRef.value;
        // When the holder is empty, messages go to the fallback. With the one-argument constructor
        // this is the single shared DefaultLogger.
        return logger != null ? logger : fallbackLogger;
    }

    @Override
    public void log(String tag, String message) throws RemoteException {
        // Every log level below goes through currentLogger in the same way, so each call picks the
        // logger at the moment of the call.
        currentLogger().log(tag, message);
    }

    @Override
    public void logAssertMessage(String tag, String message) throws RemoteException {
        currentLogger().logAssertMessage(tag, message);
    }

    @Override
    public void logDebugMessage(String tag, String message) throws RemoteException {
        currentLogger().logDebugMessage(tag, message);
    }

    @Override
    public void logErrorMessage(String tag, String message) throws RemoteException {
        currentLogger().logErrorMessage(tag, message);
    }

    @Override
    public void logInfoMessage(String tag, String message) throws RemoteException {
        currentLogger().logInfoMessage(tag, message);
    }

    @Override
    public void logVerboseMessage(String tag, String message) throws RemoteException {
        currentLogger().logVerboseMessage(tag, message);
    }

    @Override
    public void logWarnMessage(String tag, String message) throws RemoteException {
        currentLogger().logWarnMessage(tag, message);
    }
}
