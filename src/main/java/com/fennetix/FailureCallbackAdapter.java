package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Passes a failure to the result callback and ends the chain with null.
 */
public class FailureCallbackAdapter implements FailureHandler {
    public final ResultCallback callback;

    /**
     * The promise is not kept; only the callback is used.
     */
    public FailureCallbackAdapter(Promise promise, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception error) {
        this.callback.onFailure(error);
        // Returning null recovers the chain with a null value instead of passing the failure on.
        return null;
    }
}
