/*
 * Converts an AuthenticateResult into the three plain values of ResultCallback: code, data and
 * message.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateResult;

public class AuthenticateResultAdapter implements IAuthenticatorCallback<AuthenticateResult> {

    public final ResultCallback callback;

    public AuthenticateResultAdapter(LocalUAuthApiImpl localUAuthApi, final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(AuthenticateResult result) {
        // Serialized parameters are passed on only for code 0; for example AuthenticateResult(103)
        // reaches the callback as onResult(103, null, its message), so data is never read from a
        // failed result.
        if (result.getErrorCode() == 0) {
            this.callback.onResult(
                    result.getErrorCode(),
                    result.getSerializedParameters(),
                    result.getErrorMsg()
            );
        } else {
            this.callback.onResult(
                    result.getErrorCode(),
                    null,
                    result.getErrorMsg()
            );
        }
    }
}
