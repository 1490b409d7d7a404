/*
 * Wraps an authenticator callback so that, when an AuthenticateResult arrives, the shared busy
 * state in UAuthApi is released before the wrapped callback receives the same result.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateResult;

/**
 * Releases the busy state and forwards the AuthenticateResult to the callback.
 */
public final class AuthenticateResultCallback implements IAuthenticatorCallback {

    public final IAuthenticatorCallback callback;

    public AuthenticateResultCallback(IAuthenticatorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException here, before busy is released.
        AuthenticateResult authenticateResult = (AuthenticateResult) result;
        UAuthApi.releaseBusy();
        callback.onResult(authenticateResult);
    }
}
