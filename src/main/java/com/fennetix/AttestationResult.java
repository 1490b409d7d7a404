/*
 * Holds one crypto signature result. The key name is fixed at construction, and the challenge and
 * its signature are filled in afterwards through the public fields.
 */
package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * Signature that the crypto key store made over a challenge with a named key.
 */
public class AttestationResult implements ISignatureResult {
    public final String keyName;
    /**
     * Set by the caller after construction; getData and getSignature return null until then.
     */
    public String challenge;
    public String challengeSignature;

    public AttestationResult(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public String getData() {
        return challenge;
    }

    @Override
    public String getSigningKeyName() {
        return keyName;
    }

    /**
     * No signing parameters or attestable public key are carried, so both getters return null,
     * while the type is always CRYPTO.
     */
    @Override
    public ISigningParameters getSigningParameters() {
        return null;
    }

    @Override
    public String getSignature() {
        return challengeSignature;
    }

    @Override
    public SignatureType getSignatureType() {
        return SignatureType.CRYPTO;
    }

    @Override
    public AttestablePubKeyModel getAttestablePubKeyModel() {
        return null;
    }
}
