/*
 * Failure step after vehicle certification: it hands the chain a promise already failed with the
 * same exception, so the error travels on unchanged.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Certifying the vehicle failed.
 */
public class StartFailureHandler implements FailureHandler<Promise> {
    public final SecureSessionManager manager;

    public StartFailureHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Promise onFailure(Exception exception) {
        return Promise.fromError(exception);
    }
}
