/*
 * Points the shared authentication state at the given API and, only when a user is set, registers
 * that user with the new API, reporting the outcome to a single callback.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.uauth.AuthApi;

/**
 * Moves an initialised authentication state to a new authentication API, keeping its user.
 */
public class AuthFlow implements ResultAction<Void> {
    public final AuthContext context;
    public final AuthApi authApi;

    public AuthFlow(AuthContext context, AuthApi authApi) {
        this.context = context;
        this.authApi = authApi;
    }

    @Override
    public void execute(ResultCallback<Void> callback) {
        context.uAuthApi = authApi;
        // With no user there is nothing to register, so the switch alone counts as success.
        if (context.userId == null) {
            callback.onSuccess(null);
            return;
        }
        authApi.changeUserReference(context.userId, AuthContext.AUTHENTICATOR_TYPES, success -> {
            if (Boolean.TRUE.equals(success)) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(new KPPException(2004001, "change user reference failed"));
            }
        });
    }
}
