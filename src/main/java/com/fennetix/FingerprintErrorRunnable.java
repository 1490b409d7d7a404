/*
 * Runnable that delivers a fingerprint authentication error to the listener of the holder's
 * current fingerprint callback, doing nothing if none is set.
 */
package com.fennetix;

public class FingerprintErrorRunnable implements Runnable {
    public final int errorId;
    public final AuthCallbackHolder.AuthCallback owner;
    public final CharSequence errorMessage;

    @Override
    public void run() {
        // Read when run() executes, not at construction, so a callback cleared in between receives
        // nothing.
        FingerprintCallback callback = owner.holder.fingerprintCallback;
        if (callback != null) {
            ((BiometricAuthenticator.StateListener) callback).listener
                    .onFingerprintAuthenticationError(errorId, errorMessage);
        }
    }

    public FingerprintErrorRunnable(
            AuthCallbackHolder.AuthCallback callback,
            int errorId,
            CharSequence errorMessage
    ) {
        this.owner = callback;
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }
}
