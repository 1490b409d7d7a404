package com.fennetix;

import com.fennetix.promise.Promise;
import com.fennetix.uauth.BooleanCallback;

/**
 * Resolves the promise with null when the boolean result arrives, whatever the value, so the
 * waiting side learns only that the call finished.
 */
public class BooleanPromiseResolver implements BooleanCallback {
    public final Promise promise;

    /**
     * The auth context argument is not kept.
     */
    public BooleanPromiseResolver(AuthContext authContext, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onBooleanResult(Boolean bool) {
        this.promise.resolve(null);
    }
}
