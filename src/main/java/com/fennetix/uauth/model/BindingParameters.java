/*
 * Holder for what a key binding produced: the application and business attestable key models, a
 * raw flag, and the signature with its data, type and signing parameters. setSignatureResult fills
 * all the signature fields from an ISignatureResult in one step, and BindingResult serializes the
 * whole object to JSON.
 */
package com.fennetix.uauth.model;

import com.fennetix.uauth.UAuthApi;

public class BindingParameters {

    /**
     * Nested request-side values: user credential, nonce, scene and authenticator type. It is not
     * a field of BindingParameters, so none of it appears in the serialized form.
     */
    public static class Subject {
        public String userCredential;
        public String nonce;
        public Integer scene;
        public UAuthApi.AuthenticatorType authenticatorType;

        public Subject() {}
        public Subject(String userCredential,
                       String nonce,
                       Integer scene,
                       UAuthApi.AuthenticatorType authenticatorType) {
            this.userCredential = userCredential;
            this.nonce = nonce;
            this.scene = scene;
            this.authenticatorType = authenticatorType;
        }

        public String getNonce() {
            return nonce;
        }

        public void setAuthenticatorType(UAuthApi.AuthenticatorType authenticatorType) {
            this.authenticatorType = authenticatorType;
        }
        public void setNonce(String nonce) {
            this.nonce = nonce;
        }
        public void setScene(Integer scene) {
            this.scene = scene;
        }
        public void setUserCredential(String userCredential) {
            this.userCredential = userCredential;
        }

    }

    public AttestablePubKeyModel applicationKey;
    public AttestablePubKeyModel businessKey;
    public boolean raw = false;
    public ISignatureResult.ISigningParameters signingParameters;
    public ISignatureResult.SignatureType type;
    public String signature;
    public String data;


    public void setApplicationKey(AttestablePubKeyModel applicationKey) {
        this.applicationKey = applicationKey;
    }

    public void setBusinessKey(AttestablePubKeyModel businessKey) {
        this.businessKey = businessKey;
    }

    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    /**
     * Delegates to businessKey, so setBusinessKey must run first. The format of the returned
     * string depends on the key model's subclass; for example, Keymaster3PubKeyModel returns PEM
     * text.
     */
    public String getPublicKey() {
        return businessKey.getPublicKey();
    }

    /**
     * Overwrites signingParameters, signature, type and data together from one result.
     * signatureResult must be non-null, and its key model and signing key name are not copied.
     */
    public void setSignatureResult(ISignatureResult signatureResult) {
        this.signingParameters = signatureResult.getSigningParameters();
        this.signature = signatureResult.getSignature();
        this.type = signatureResult.getSignatureType();
        this.data = signatureResult.getData();
    }
}
