package com.fennetix;

import android.app.Application;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.uauth.AuthApi;

/**
 * Login step run through the authentication gate: the authentication API is initialised for the
 * app, once.
 */
public class AuthLoginTask implements ResultAcceptor {
    public final AuthContext context;
    public final Application application;
    public final AuthApi authApi;

    public AuthLoginTask(AuthContext context, Application application, AuthApi authApi) {
        this.context = context;
        this.application = application;
        this.authApi = authApi;
    }

    @Override
    public void accept(AuthCallback callback) {
        // Same code as AuthContext.authenticate uses when there is no API.
        if (authApi == null) {
            callback.onFailure(new KPPException(1001001, "SDK not init"));
            return;
        }
        // An already initialised state succeeds without a second initialize call, so running the
        // login twice is harmless.
        if (context.initialized) {
            callback.onSuccess();
            return;
        }
        // The answer tells whether biometric authentication is there; the API is set up either way.
        authApi.initialize(application.getPackageName(), AuthContext.AUTHENTICATOR_TYPES, biometric -> {
            // The flag is set inside the callback, so isInitialized stays false until the API has
            // answered.
            context.initialized = true;
            callback.onSuccess();
        });
    }
}
