package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * A key store for seamless authentication: an app key (named TAG) and per-scene auth keys that
 * sign without user interaction.
 */
public interface AuthBackend {
    String TAG = "UAUTH_SEAMLESS_ASK";

    /**
     * Signs the challenge with the auth key; when isTransaction is set the challenge is the Base64
     * of a binding subject and its nonce is what gets signed.
     */
    ISignatureResult signChallenge(String authKeyName, boolean isTransaction, byte[] challenge);

    boolean generateAuthKey(String authKeyName);

    /**
     * True when the backend can serve requests, its app key in place.
     */
    boolean isSupported();

    boolean removeAuthKey(String authKeyName, boolean deleteAsk);

    /**
     * Public model of the app key, which attests the auth keys.
     */
    AttestablePubKeyModel getPubKeyModel();

    /**
     * Checks by name whether generateAuthKey has a key in place for the scene.
     */
    boolean hasAuthKey(String authKeyName);

    AttestablePubKeyModel getAuthKeyModel(String authKeyName);
}
