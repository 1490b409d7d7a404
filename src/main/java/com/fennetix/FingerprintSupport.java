package com.fennetix;

import android.content.Context;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

/**
 * Chooses the key store for fingerprint authentication: Keymaster 3 with a trusted attestation
 * root, else the legacy keystore whose keys the crypto store attests.
 */
public class FingerprintSupport {
    public static void check(Context context, IAuthenticatorCallback<Boolean> callback) {
        AuthKeyProvider provider = new Keymaster3AuthKeyManager();
        if (!provider.isSupported()) {
            provider = new KeymasterLegacyImpl();
        }
        if (provider.isSupported()) {
            AppKeyProvider.current = new KeyProvider(provider);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
