package com.fennetix;

/**
 * Waits for the app key to be prepared before a fingerprint binding goes on.
 */
public interface AuthKeyManager {
    /**
     * The binding is started again from the beginning, now finding the app key.
     */
    void onAuthKeyReady();

    void onAuthKeyFailed(FingerprintResult result);
}
