package com.fennetix;

import android.os.CancellationSignal;

import java.security.SignatureException;

/**
 * One signing with an auth key: the user authenticates, then the data is added and signed. The
 * signed blob is the 4-byte data length, the data, then the signature.
 */
public interface SignatureSession {
    String getKeyName();

    /**
     * Must succeed before update and sign are called.
     */
    void authenticate(AuthenticationHandler handler, CancellationSignal cancellationSignal, AuthCallbackHolder.AuthCallback callback);

    /**
     * Adds the data to be signed. Sign then returns the length-prefixed blob.
     */
    void update(byte[] data) throws SignatureException;

    byte[] sign() throws SignatureException;
}
