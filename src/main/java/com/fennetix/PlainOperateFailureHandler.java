/*
 * Failure step that rejects the operation's promise with the exception unchanged, so whoever waits
 * on the promise sees the original cause; returning null ends this step.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * A plain operation failed: its promise fails.
 */
public class PlainOperateFailureHandler implements FailureHandler {
    public final SecureSessionManager manager;
    public final Promise promise;

    public PlainOperateFailureHandler(SecureSessionManager manager, Promise promise) {
        this.manager = manager;
        this.promise = promise;
    }

    @Override
    public Object onFailure(Exception exception) {
        promise.reject(exception);
        return null;
    }
}
