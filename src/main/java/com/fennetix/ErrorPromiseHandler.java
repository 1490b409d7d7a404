/*
 * Failure step for a promise chain: rejects the held promise with the received exception and
 * returns null.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class ErrorPromiseHandler implements FailureHandler {

    public final Promise promise;

    public ErrorPromiseHandler(SecureSessionManager manager, Promise promise) {
        this.promise = promise;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        this.promise.reject(e);
        return null;
    }
}
