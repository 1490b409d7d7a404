package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Between SK begin and SK end of the secure session build: nothing to wait for.
 */
public class BuildStepHandler implements SuccessHandler {
    public final SecureSessionManager manager;

    public BuildStepHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        // An already resolved promise lets the chain move straight on to SK end.
        return Promise.fromValue(null);
    }
}
