package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;

/**
 * The key store chosen for fingerprint authentication (set by FingerprintSupport) and its app key.
 */
public class AppKeyProvider {
    public static KeyProvider current;

    public static AttestablePubKeyModel getApplicationKey() {
        // Null until FingerprintSupport has chosen a key store.
        return current == null ? null : current.keyConfig.getPubKeyModel();
    }
}
