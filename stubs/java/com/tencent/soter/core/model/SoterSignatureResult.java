package com.tencent.soter.core.model;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * Stand-in for the SOTER SDK's signature result (the SDK is not served by any registry): the
 * signed JSON with its members (raw message, fingerprint id, counter, TEE name and
 * version, fingerprint sensor name and version, CPU id), the signing parameters, the key
 * name, its public key and the Base64 signature; only the members this app calls.
 */
public class SoterSignatureResult implements ISignatureResult {
    public String data;
    public String raw;
    public String fid;
    public long counter;
    public String teeName;
    public String teeVersion;
    public String fpName;
    public String fpVersion;
    public String cpuId;
    public final SigningParameters signingParameters = new SigningParameters();
    public String signingKeyName;
    public SoterPubKeyModel attestablePubKeyModel;
    public String signature;

    public static class SigningParameters implements ISigningParameters {
        public int saltLen;
        public String rawMessage;

        public void setSaltLen(int saltLen) {
            this.saltLen = saltLen;
        }

        public void setRawMessage(String rawMessage) {
            this.rawMessage = rawMessage;
        }
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getSigningKeyName() {
        return signingKeyName;
    }

    @Override
    public ISigningParameters getSigningParameters() {
        return signingParameters;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public SignatureType getSignatureType() {
        return SignatureType.SOTER;
    }

    @Override
    public AttestablePubKeyModel getAttestablePubKeyModel() {
        return attestablePubKeyModel;
    }
}
