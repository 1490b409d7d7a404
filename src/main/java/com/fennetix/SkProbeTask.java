package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * First step of building the secure session: SK begin; when the vehicle does not know the key yet (10006001, 7009001), the vehicle is certified first and SK begin runs again.
 */
public class SkProbeTask implements ResultAction<Void> {
    public final SecureSessionManager operation;

    public SkProbeTask(SecureSessionManager operation) {
        this.operation = operation;
    }

    @Override
    public void execute(ResultCallback<Void> callback) {
        // Errors go to ProbeFailureHandler first, which decides whether to certify and retry. Only
        // its outcome reaches the callback.
        operation.startSkEndFlow().composeError(new ProbeFailureHandler(operation)).addCallback(callback);
    }
}
