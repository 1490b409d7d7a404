/*
 * Handles a failed car operation. It first clears the session's operation data, then reports to
 * the pending callback. A `KPPException` is passed through unchanged; any other exception becomes
 * a generic 9002003 "Operate failed" error, and its original message is logged only when the
 * service logger is enabled.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CarOpFailureCallback implements FailureHandler {
    public final SecureSessionManager manager;
    public final PendingCallback callback;

    public CarOpFailureCallback(SecureSessionManager manager, PendingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        // Clearing happens before the callback runs, so the state is already reset even if
        // `onError` throws.
        manager.sessionState.clearOperationData();
        if (e instanceof KPPException) {
            callback.onError((KPPException) e);
        } else {
            callback.onError(new KPPException(9002003, "Operate failed"));
            ServiceLogger logConfig = manager.service.logger;
            String message = e.getMessage();
            if (logConfig.enabled) {
                logConfig.logger.logErrorMessage("CarOpManager", message);
            }
        }
        return null;
    }
}
