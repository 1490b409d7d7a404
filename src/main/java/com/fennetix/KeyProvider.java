package com.fennetix;

/**
 * The key store that fingerprint signing uses on this device.
 */
public class KeyProvider {
    /**
     * Fixed once set; FingerprintSupport swaps the whole KeyProvider to change the key store.
     */
    public final AuthKeyProvider keyConfig;

    public KeyProvider(AuthKeyProvider keyConfig) {
        this.keyConfig = keyConfig;
    }
}
