package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

/**
 * Forwards the result to the callback only when it is false.
 */
public final class ForwardOnFalseCallback implements IAuthenticatorCallback {

    public final IAuthenticatorCallback callback;

    public ForwardOnFalseCallback(IAuthenticatorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        Boolean isOk = (Boolean) result;
        // True results are dropped; only failures reach the callback.
        if (!isOk) {
            callback.onResult(isOk);
        }
    }
}
