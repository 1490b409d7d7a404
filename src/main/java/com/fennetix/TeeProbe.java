/*
 * Implements the authentication backend by sending numbered commands to a trusted application
 * through TAInteration, where status 0 means success. Key-management commands carry only a key
 * name, and signing adds its data after a separator byte. The key named TAG acts as the app key:
 * isSupported ensures it, it is exported as the ASK, it is named as the attesting key of auth
 * keys, and it is optionally deleted along with an auth key.
 */
package com.fennetix;

import android.util.Base64;

import com.fennetix.tam.agent.tee.TAInteration;
import com.fennetix.tam.agent.tee.TeeResponse;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.CryptoPubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;
import com.fennetix.common.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;

/**
 * Seamless backend on the TEE: the keys live in the seamless trusted application, which this
 * class reaches through the TEE client. A device without that TA is not supported.
 */
public class TeeProbe implements AuthBackend {
    public static final String SEAMLESS_TA_UUID = "5c2a8e0f3b7d4a61a9e4c0d2b1f3e5a7";
    /**
     * These command numbers are the TA's command IDs and must match what the TA dispatches on.
     */
    public static final int CMD_PROBE = 0x01;
    public static final int CMD_ENSURE_ASK = 0x02;
    public static final int CMD_GENERATE_KEY = 0x03;
    public static final int CMD_HAS_KEY = 0x04;
    public static final int CMD_DELETE_KEY = 0x05;
    public static final int CMD_EXPORT_KEY = 0x06;
    public static final int CMD_SIGN = 0x07;

    /**
     * One TA command; the input is the key name, then a 0 byte and the data when there is any.
     */
    private static TeeResponse call(int command, String keyName, byte[] data) {
        // Example: key name "k" with 3 data bytes gives the 5-byte input 'k', 0, then the three
        // bytes. A null name sends only the 0 byte and the data, and null data sends the name
        // alone.
        byte[] name = keyName == null ? new byte[0] : keyName.getBytes(StandardCharsets.UTF_8);
        byte[] input = data == null ? name : ByteUtils.concat(new byte[][]{name, new byte[1], data});
        return TAInteration.invoke(SEAMLESS_TA_UUID, command, input);
    }

    public boolean isTeeSupported() {
        // Only probes the TA, unlike isSupported, which also asks it to ensure the TAG key.
        return call(CMD_PROBE, null, null).getStatus() == 0;
    }

    @Override
    public ISignatureResult signChallenge(String authKeyName, boolean isTransaction, byte[] challenge) {
        byte[] signed = challenge;
        // A transaction challenge is Base64 of a JSON subject; only its Base64-decoded nonce is
        // signed, while the result still carries the whole original challenge.
        if (isTransaction) {
            String subject = new String(Base64.decode(new String(challenge), Base64.DEFAULT));
            signed = Base64.decode(JsonUtils.gson.fromJson(subject, BindingParameters.Subject.class).getNonce(), Base64.DEFAULT);
        }
        TeeResponse response = call(CMD_SIGN, authKeyName, signed);
        if (response.getStatus() != 0) {
            // Any nonzero TA status yields null rather than an exception.
            return null;
        }
        AttestationResult result = new AttestationResult(authKeyName);
        result.challenge = new String(challenge);
        result.challengeSignature = Base64.encodeToString(response.getData(), Base64.DEFAULT);
        return result;
    }

    @Override
    public boolean generateAuthKey(String authKeyName) {
        return call(CMD_GENERATE_KEY, authKeyName, null).getStatus() == 0;
    }

    @Override
    public boolean isSupported() {
        return call(CMD_ENSURE_ASK, TAG, null).getStatus() == 0;
    }

    @Override
    public boolean removeAuthKey(String authKeyName, boolean deleteAsk) {
        if (deleteAsk) {
            // The status of the TAG key's deletion is ignored; the return value reflects only the
            // auth key.
            call(CMD_DELETE_KEY, TAG, null);
        }
        return call(CMD_DELETE_KEY, authKeyName, null).getStatus() == 0;
    }

    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        return export(TAG, AttestablePubKeyModel.KeyType.CRYPTO_ASK, null);
    }

    @Override
    public boolean hasAuthKey(String authKeyName) {
        return call(CMD_HAS_KEY, authKeyName, null).getStatus() == 0;
    }

    @Override
    public AttestablePubKeyModel getAuthKeyModel(String authKeyName) {
        return export(authKeyName, AttestablePubKeyModel.KeyType.CRYPTO_AUTHK, TAG);
    }

    private AttestablePubKeyModel export(String keyName, AttestablePubKeyModel.KeyType type, String attKeyName) {
        TeeResponse response = call(CMD_EXPORT_KEY, keyName, null);
        if (response.getStatus() != 0) {
            return null;
        }
        try {
            // Key bytes from the TA that are not valid raise InvalidKeyException and are turned
            // into null, the same as a failed export.
            return new CryptoPubKeyModel(keyName, type, attKeyName, response.getData());
        } catch (InvalidKeyException e) {
            return null;
        }
    }
}
