/*
 * Failure step of vehicle certification: it logs the error under the CarOpManager tag and returns
 * a failed promise with the same exception, so the failure continues down the chain instead of
 * being recovered.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Certifying the vehicle failed: the build fails with it.
 */
public class SessionStepHandler implements FailureHandler<Promise> {
    public final SecureSessionManager manager;

    public SessionStepHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Promise onFailure(Exception exception) {
        manager.service.logger.logErrorMessage("CarOpManager", "Certify vehicle failed", exception);
        return Promise.fromError(exception);
    }
}
