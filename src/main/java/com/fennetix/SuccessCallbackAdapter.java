package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Tells the listener of a success, dropping the value, and ends the chain with null.
 */
public class SuccessCallbackAdapter implements SuccessHandler {
    public final AuthCallback listener;

    public SuccessCallbackAdapter(Promise promise, AuthCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object onSuccess(Object value) {
        // The listener gets no value; returning null resolves the next link with null.
        this.listener.onSuccess();
        return null;
    }
}
