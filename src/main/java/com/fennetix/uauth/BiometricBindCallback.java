/*
 * Finishes biometric setup: a true result sets UAuthApi.seamlessSupported, and in both cases
 * initialization is marked done before the result goes to the callback held by the initializer
 * that created this.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

public class BiometricBindCallback implements IAuthenticatorCallback {

    public final BiometricAuthenticatorInitializer owner;

    public BiometricBindCallback(BiometricAuthenticatorInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        Boolean isOk = (Boolean) result;
        if (isOk) {
            UAuthApi.seamlessSupported = true;
        }
        UAuthApi.markInitialized();
        owner.callback.onResult(isOk);
    }
}
