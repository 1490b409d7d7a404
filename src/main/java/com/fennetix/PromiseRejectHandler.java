/*
 * Failure handler that rejects its Promise with the error and returns null, so a failure in one
 * chain settles another promise.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class PromiseRejectHandler implements FailureHandler {
    public final Promise promise;

    public PromiseRejectHandler(Promise promise) {
        this.promise = promise;
    }

    @Override
    public Object onFailure(Exception error) throws Exception {
        this.promise.reject(error);
        return null;
    }
}
