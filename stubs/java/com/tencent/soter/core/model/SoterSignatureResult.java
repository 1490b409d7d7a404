package com.tencent.soter.core.model;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * Stand-in for the SOTER SDK's signature result (the SDK is not served by any registry): the
 * signed JSON (j) with its members (a_4 raw message, b fingerprint id, c counter, d/e TEE name and
 * version, f/g fingerprint sensor name and version, h CPU id), the signing parameters (k), the key
 * name (l), its public key (i) and the Base64 signature (m); only the members this app calls.
 */
public class SoterSignatureResult implements ISignatureResult {
    public String j;
    public String a_4;
    public String b;
    public long c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public final SigningParameters k = new SigningParameters();
    public String l;
    public SoterPubKeyModel i;
    public String m;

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
        return j;
    }

    @Override
    public String getSigningKeyName() {
        return l;
    }

    @Override
    public ISigningParameters getSigningParameters() {
        return k;
    }

    @Override
    public String getSignature() {
        return m;
    }

    @Override
    public SignatureType getSignatureType() {
        return SignatureType.SOTER;
    }

    @Override
    public AttestablePubKeyModel getAttestablePubKeyModel() {
        return i;
    }
}
