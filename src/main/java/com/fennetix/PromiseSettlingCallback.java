/*
 * Bridges ResultCallback to a promise: onSuccess resolves it with the payload and onFailure
 * rejects it with the exception, so whatever receives this callback settles that promise.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * The callback a promise's action settles it through.
 */
public class PromiseSettlingCallback<R> implements ResultCallback<R> {
    public final Promise<R> promise;

    public PromiseSettlingCallback(Promise<R> promise) {
        this.promise = promise;
    }

    @Override
    public void onFailure(Exception e) {
        promise.setRejected(e);
    }

    @Override
    public void onSuccess(R payload) {
        promise.setResolved(payload);
    }
}
