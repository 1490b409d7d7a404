package com.fennetix;

import android.content.Context;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

/**
 * Chooses the key store for fingerprint authentication: the system SOTER service when it binds,
 * else Keymaster 3 with a trusted attestation root, else the legacy keystore whose keys the crypto
 * store attests.
 */
public class FingerprintSupport {
    public static void check(Context context, final IAuthenticatorCallback<Boolean> callback) {
        SoterCoreApi28Impl.bindSoterService(context, new IAuthenticatorCallback<Boolean>() {
            @Override
            public void onResult(Boolean soterSupported) {
                // The binding result only picks the first candidate; choose still checks that it
                // is supported.
                choose(soterSupported ? new SoterCoreApi28Impl() : new Keymaster3AuthKeyManager(), callback);
            }
        });
    }

    private static void choose(AuthKeyProvider provider, IAuthenticatorCallback<Boolean> callback) {
        // Either first candidate falls back to the legacy keystore when it is unsupported.
        if (!provider.isSupported()) {
            provider = new KeymasterLegacyImpl();
        }
        if (provider.isSupported()) {
            // Set only when a provider is supported; on false the current provider stays as it
            // was.
            AppKeyProvider.current = new KeyProvider(provider);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
