/*
 * Failure handler that passes a chain's error to an AuthCallback and returns null; the Promise
 * argument is never stored.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class PromiseFailureAdapter implements FailureHandler {
    public final AuthCallback callback;

    public PromiseFailureAdapter(Promise promise, AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception error) throws Exception {
        this.callback.onFailure(error);
        return null;
    }
}
