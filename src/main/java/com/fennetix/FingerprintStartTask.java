/*
 * Runnable that tells the holder's fingerprint state listener that fingerprint authentication has
 * started; it does nothing if no fingerprint callback is set.
 */
package com.fennetix;

public class FingerprintStartTask implements Runnable {
    public final AuthCallbackHolder ach;

    public FingerprintStartTask(AuthCallbackHolder holder) {
        this.ach = holder;
    }

    @Override
    public void run() {
        // The stored callback is cast to StateListener, so any other type there throws
        // ClassCastException.
        if (this.ach.fingerprintCallback != null) {
            ((BiometricAuthenticator.StateListener) this.ach.fingerprintCallback).listener.onStartFingerprintAuthentication();
        }
    }
}
