package com.fennetix;

/**
 * Delivers a fingerprint error to the holder's callback, which must be a FingerprintAuthCallback.
 */
public class FingerprintErrorRunnable implements Runnable {
    public final int errorId;
    public final FingerprintAuthenticator.AuthenticationHandler owner;
    public final CharSequence errorMessage;

    @Override
    public void run() {
        FingerprintCallback callback = owner.holder.fingerprintCallback;
        // A null callback means nobody is listening, and the error is dropped.
        if (callback != null) {
            ((FingerprintAdapter.FingerprintAuthCallback) callback).callback
                    .onFingerprintAuthenticationError(errorId, errorMessage);
        }
    }

    public FingerprintErrorRunnable(
            FingerprintAuthenticator.AuthenticationHandler callback,
            int errorId,
            CharSequence errorMessage
    ) {
        this.owner = callback;
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }
}
