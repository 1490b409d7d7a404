package com.fennetix;

/**
 * Runnable that reports a cancelled fingerprint attempt; it does nothing when no fingerprint
 * callback is registered on the holder.
 */
public class FingerprintCancelNotifier implements Runnable {
    public final FingerprintAuthHelper.AuthCallback adapter;

    public FingerprintCancelNotifier(FingerprintAuthHelper.AuthCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        BiometricCallback fpCallback = adapter.holder.fingerprintCallback;
        if (fpCallback != null) {
             ((BiometricAuthenticator.FingerprintAuthCallback) fpCallback).listener
                    .onFingerprintAuthenticationCancelled();
        }
    }
}
