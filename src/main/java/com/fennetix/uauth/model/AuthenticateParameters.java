/*
 * Mutable holder for the output of an authentication: the signed data string, its signature, the
 * signing key's name and attestable key model, and the signing parameters. AuthenticateResult
 * wraps one on success and turns it into JSON with Gson, so every field declared here ends up in
 * that serialized form.
 */
package com.fennetix.uauth.model;

public class AuthenticateParameters {

    /**
     * This is a nested type only. AuthenticateParameters holds no Subject field, so business and
     * scene are not part of its serialized output.
     */
    public static class Subject {
        public String business;
        public Integer scene;

        public Subject() {}
        public Subject(String business,
                       Integer scene) {
            this.business = business;
            this.scene = scene;
        }

        public void setBusiness(String business) {
            this.business = business;
        }
        public void setScene(Integer scene) {
            this.scene = scene;
        }
    }

    public AttestablePubKeyModel attestablePubKeyModel;
    public String data;
    public String signature;
    public String signingKeyName;
    public ISignatureResult.ISigningParameters signingParameters;

    public AttestablePubKeyModel getAttestablePubKeyModel() {
        return attestablePubKeyModel;
    }

    public void setAttestablePubKeyModel(AttestablePubKeyModel attestablePubKeyModel) {
        this.attestablePubKeyModel = attestablePubKeyModel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSigningKeyName(String signingKeyName) {
        this.signingKeyName = signingKeyName;
    }

    public void setSigningParameters(ISignatureResult.ISigningParameters signingParameters) {
        this.signingParameters = signingParameters;
    }
}
