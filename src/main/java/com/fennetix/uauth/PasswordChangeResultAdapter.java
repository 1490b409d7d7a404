/*
 * Forwards a PasswordChangeResult to a ResultCallback as code and message; the data argument is
 * always null, even on success, because no serialized parameters are read from this result type.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.PasswordChangeResult;

public class PasswordChangeResultAdapter implements IAuthenticatorCallback<PasswordChangeResult> {

    public final ResultCallback callback;

    public PasswordChangeResultAdapter(LocalUAuthApiImpl localUAuthApi, final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(PasswordChangeResult result) {
        this.callback.onResult(
                result.getErrorCode(),
                null,
                result.getErrorMsg()
        );
    }
}
