package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The heart beat failed: the heart stops and the failure goes on.
 */
public class HeartFailureHandler implements FailureHandler<Void> {
    public final SecureSessionManager manager;

    public HeartFailureHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Void onFailure(Exception exception) throws Exception {
        // The flag is cleared before the rethrow, so later steps see the heart stopped and still
        // get the failure.
        manager.heartRunning = false;
        throw exception;
    }
}
