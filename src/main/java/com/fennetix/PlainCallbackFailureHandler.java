/*
 * Failure step for an operation whose answer goes to a PendingCallback; the app always gets a
 * KPPException through onError, and the step returns null.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Hands a plain operation's failure to the app.
 */
public class PlainCallbackFailureHandler implements FailureHandler {
    public final SecureSessionManager manager;
    public final PendingCallback callback;

    public PlainCallbackFailureHandler(SecureSessionManager manager, PendingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception exception) throws Exception {
        // A KPPException passes through with its own code; any other exception becomes code
        // 9002003 with a fixed message, so its own details are not passed on.
        callback.onError(exception instanceof KPPException ? (KPPException) exception : new KPPException(9002003, "Operate failed"));
        return null;
    }
}
