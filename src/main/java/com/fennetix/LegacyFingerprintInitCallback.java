/*
 * Turns the result of initializing legacy fingerprint support into a boolean for an
 * IAuthenticatorCallback: error code 0 reports true, and any other code is logged and reports
 * false.
 */
package com.fennetix;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

public class LegacyFingerprintInitCallback implements SoterResultListener {

    public final IAuthenticatorCallback callback;

    public LegacyFingerprintInitCallback(BiometricAuthenticator biometricAuthenticator, IAuthenticatorCallback authenticatorCallback) {
        callback = authenticatorCallback;
    }

    @Override
    public void onResult(BaseResult result) {
        // The cast assumes a FingerprintResult; any other BaseResult type throws
        // ClassCastException.
        FingerprintResult fingerprintResult = (FingerprintResult) result;
        if (fingerprintResult.errorCode != 0) {
            Logger.error("LegacySecureFingerprintAuthenticator", "init biometric failed");
            callback.onResult(false);
        } else {
            callback.onResult(true);
        }
    }

}
