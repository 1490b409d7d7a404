/*
 * Wraps the platform FingerprintManager for one key operation. The caller hands in an optional
 * signature, a cancellation signal, an AuthCallbackHolder callback and a handler. Each system
 * fingerprint event (error, help, success or failure) is forwarded one-to-one to that callback
 * through the given handler.
 */
package com.fennetix;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

/**
 * Runs the system fingerprint authentication for one key operation and reports to an
 * AuthCallback.
 */
public class AuthenticationHandler {
    public final FingerprintManager fingerprintManager;

    public static class SignatureCryptoObject {
        public final Signature signature;

        public SignatureCryptoObject(Signature signature) {
            this.signature = signature;
        }
    }

    public AuthenticationHandler(Context context) {
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void authenticate(SignatureCryptoObject cryptoObject, int flags, CancellationSignal cancellationSignal,
                             final AuthCallbackHolder.AuthCallback callback, Handler handler) {
        // A null wrapper means authentication runs without a crypto object, so no signature is
        // unlocked by it.
        FingerprintManager.CryptoObject crypto = cryptoObject == null ? null : new FingerprintManager.CryptoObject(cryptoObject.signature);
        fingerprintManager.authenticate(crypto, cancellationSignal, flags, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Only the fact of success is forwarded and the result object, with its crypto
                // object, is dropped, so the caller must keep its own reference to the signature.
                callback.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, handler);
    }
}
