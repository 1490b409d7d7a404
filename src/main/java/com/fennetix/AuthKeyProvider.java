package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * A key store for fingerprint authentication: the app signing key (ASK) that attests the auth
 * keys, and the per-scene auth keys that sign once the user has authenticated.
 */
public interface AuthKeyProvider {
    boolean isSupported();

    /**
     * True when the app signing key exists.
     */
    boolean isAvailable();

    AuthResult generateSigningKey();

    AuthResult deleteSigningKey();

    AttestablePubKeyModel getPubKeyModel();

    AuthResult generateAuthKey(String authKeyName);

    boolean hasAuthKey(String authKeyName);

    boolean isAuthKeyValid(String authKeyName, boolean autoDelIfNotValid);

    /**
     * The fingerprint authenticator passes false on unbind, so the app key stays for the other
     * scenes.
     */
    AuthResult removeAuthKey(String authKeyName, boolean alsoDeleteAsk);

    AttestablePubKeyModel getAttestationModel(String authKeyName);

    /**
     * Null when the scene's key cannot sign; BindingTask then answers 102.
     */
    SignatureSession getSignatureSession(String authKeyName);

    ISignatureResult finalizeSignature(SignatureSession session);
}
