package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

/**
 * Forwards the result to the callback only when it is false.
 */
public final class ForwardOnFalseCallbackAlt implements IAuthenticatorCallback {

    public final IAuthenticatorCallback callback;

    public ForwardOnFalseCallbackAlt(IAuthenticatorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        Boolean isOk = (Boolean) result;
        // True results are dropped, so the callback hears only about failure.
        if (!isOk) {
            callback.onResult(isOk);
        }
    }
}
