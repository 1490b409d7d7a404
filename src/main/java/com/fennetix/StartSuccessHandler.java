/*
 * Success step after vehicle certification: whatever value arrives is dropped, and the chain
 * continues with a promise already resolved to null.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * The vehicle is certified.
 */
public class StartSuccessHandler implements SuccessHandler {
    public final SecureSessionManager manager;

    public StartSuccessHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        return Promise.fromValue(null);
    }
}
