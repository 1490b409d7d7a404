package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Settles a promise with the result of the callback.
 */
public class PromiseResolver implements AuthCallback {
    public final Promise promise;

    public PromiseResolver(AuthContext authContext, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onFailure(Exception e) {
        promise.reject(e);
    }

    @Override
    public void onSuccess() {
        promise.resolve(null);
    }
}
