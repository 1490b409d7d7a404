/*
 * Casts a binding result to BindingResult, releases UAuthApi's busy state, then hands the result
 * to the wrapped callback, so the caller sees it only after busy is cleared.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.BindingResult;

public final class BindingResultCallback implements IAuthenticatorCallback {

    public final IAuthenticatorCallback callback;

    public BindingResultCallback(IAuthenticatorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        BindingResult bindingResult = (BindingResult) result;
        UAuthApi.releaseBusy();
        callback.onResult(bindingResult);
    }
}
