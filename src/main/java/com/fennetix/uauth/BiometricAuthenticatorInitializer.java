/*
 * Continues biometric setup from a Boolean result: on true it builds a BiometricAuthenticator from
 * the stored context, publishes it in UAuthApi.fingerprintAuthenticator, and starts its initialize
 * with the stored key and types. The rest of the work is chained through a BiometricBindCallback
 * that holds this object. If construction throws UAuthException, initialization is marked done and
 * false reaches the callback, as on a false input.
 */
package com.fennetix.uauth;

import android.content.Context;

import com.fennetix.BiometricAuthenticator;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.UAuthException;
import com.fennetix.Logger;

public final class BiometricAuthenticatorInitializer implements IAuthenticatorCallback {

    public final Context context;

    public final IAuthenticatorCallback callback;

    public final String authKey;

    public final int[] authTypes;

    public BiometricAuthenticatorInitializer(Context context, IAuthenticatorCallback callback, String authKey, int[] authTypes) {
        this.context = context;
        this.callback = callback;
        this.authKey = authKey;
        this.authTypes = authTypes;
    }

    @Override
    public void onResult(Object result) {
        // On false, initialization is marked done and false is reported to the callback.
        Boolean isOk = (Boolean) result;
        if (isOk) {
            try {
                // The instance is stored in the shared static field before initialize runs; if
                // construction fails, the field keeps whatever value it had.
                UAuthApi.fingerprintAuthenticator = new BiometricAuthenticator(context);
            } catch (UAuthException e) {
                Logger.error("UAuthClientSDK.UAuthApi",
                        "Failed to build biometric Authenticator with ", e.getMessage());
                UAuthApi.markInitialized();
                callback.onResult(false);
                return;
            }
            // Result handling continues in BiometricBindCallback, which reaches the original
            // callback through this object's callback field.
            UAuthApi.fingerprintAuthenticator.initialize(authKey, authTypes, new BiometricBindCallback(this));
        } else {
            UAuthApi.markInitialized();
            callback.onResult(false);
        }
    }
}
