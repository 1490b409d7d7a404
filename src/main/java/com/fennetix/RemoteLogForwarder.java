/*
 * Forwards each log level to an ILogInterface across a binder. Every method tries the remote
 * logger first and repeats the same call on the shared DefaultLogger if that throws
 * RemoteException, so the fallback is decided message by message and the remote logger is never
 * given up for good.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

/**
 * Sends each log call to the remote logger, and falls back to the shared local DefaultLogger when
 * the binder call throws a RemoteException.
 */
public class RemoteLogForwarder implements LogInterface {
    /**
     * One fallback instance is shared by every forwarder.
     */
    public static final LogInterface fallbackLogger = new DefaultLogger();
    /**
     * Binder proxy every call tries first; it is never replaced, so each later call tries it
     * again.
     */
    public final ILogInterface remoteLogger;
    /**
     * Always the shared fallbackLogger; each method's catch block writes to it.
     */
    public final LogInterface localLogger;

    public RemoteLogForwarder(ILogInterface remoteLogger) {
        this.remoteLogger = remoteLogger;
        this.localLogger = fallbackLogger;
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void log(String tag, String msg) {
        // Only RemoteException triggers the fallback. Other exceptions propagate to the caller.
        try {
            this.remoteLogger.log(tag, msg);
        } catch (RemoteException e) {
            this.localLogger.log(tag, msg);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logAssertMessage(String tag, String content) {
        try {
            this.remoteLogger.logAssertMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logAssertMessage(tag, content);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logDebugMessage(String tag, String content) {
        try {
            this.remoteLogger.logDebugMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logDebugMessage(tag, content);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logErrorMessage(String tag, String content, Throwable throwable) {
        // The remote interface takes no throwable, so its string form is appended after a colon,
        // e.g. "load failed: java.io.IOException: x"; a null throwable leaves the content as it
        // is. The two-argument overload then does the remote call and the fallback.
        logErrorMessage(tag, throwable == null ? content : content + ": " + throwable);
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logErrorMessage(String tag, String content) {
        try {
            this.remoteLogger.logErrorMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logErrorMessage(tag, content);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logInfoMessage(String tag, String content) {
        try {
            this.remoteLogger.logInfoMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logInfoMessage(tag, content);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logVerboseMessage(String tag, String content) {
        try {
            this.remoteLogger.logVerboseMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logVerboseMessage(tag, content);
        }
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.LogInterface
    public void logWarnMessage(String tag, String content) {
        try {
            this.remoteLogger.logWarnMessage(tag, content);
        } catch (RemoteException e) {
            this.localLogger.logWarnMessage(tag, content);
        }
    }
}
