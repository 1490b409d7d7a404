/*
 * Contract for the outcome of a signing step: signed data, signature, signing key name, signature
 * type, key model and opaque signing parameters. BindingParameters.setSignatureResult copies part
 * of these.
 */
package com.fennetix.uauth.model;

public interface ISignatureResult {
    interface ISigningParameters {
    }

    enum SignatureType {
        SOTER,
        KM3,
        KM,
        CRYPTO,
        SEAMLESS
    }


    String getData();

    String getSigningKeyName();

    ISigningParameters getSigningParameters();

    String getSignature();

    SignatureType getSignatureType();

    AttestablePubKeyModel getAttestablePubKeyModel();
}
