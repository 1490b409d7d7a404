/*
 * Runnable that tells the holder's fingerprint listener that authentication was cancelled, and
 * does nothing when no fingerprint callback is set.
 */
package com.fennetix;

public class FingerprintCancelNotifier implements Runnable {
    public final AuthCallbackHolder.AuthCallback adapter;

    public FingerprintCancelNotifier(AuthCallbackHolder.AuthCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        FingerprintCallback fpCallback = adapter.holder.fingerprintCallback;
        // The callback must be a BiometricAuthenticator.StateListener for this cast to succeed.
        if (fpCallback != null) {
             ((BiometricAuthenticator.StateListener) fpCallback).listener
                    .onFingerprintAuthenticationCancelled();
        }
    }
}
