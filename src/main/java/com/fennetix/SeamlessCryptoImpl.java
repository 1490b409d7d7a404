/*
 * Auth backend built on the crypto key store of the current service provider: it creates, checks,
 * exports and deletes 2048-bit RSA signing keys and signs challenges with them. Every method opens
 * its own key manager or key operation and disposes it in finally. Failures are returned as null
 * or false rather than thrown. Each key is addressed by its name together with a Base64 SHA-256
 * hash of that name. Named auth keys are generated with TAG as the final argument, and the TAG key
 * is created by isSupported, exported by getPubKeyModel and optionally removed by removeAuthKey.
 */
package com.fennetix;

import android.util.Base64;

import com.fennetix.common.Core;
import com.fennetix.common.utils.JsonUtils;
import com.fennetix.crypto.CryptoException;
import com.fennetix.crypto.CryptoKeyExportationParam;
import com.fennetix.crypto.CryptoKeyManager;
import com.fennetix.crypto.CryptoKeyOperation;
import com.fennetix.crypto.params.KeyType;
import com.fennetix.crypto.params.OperationPurpose;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.CryptoPubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

import java.security.MessageDigest;

public class SeamlessCryptoImpl implements AuthBackend {
    /**
     * Signs a nonce with the named key through attest and returns an AttestationResult that holds
     * the message and the Base64 signature. It returns null for an empty key name or a
     * CryptoException. With decodeNeeded, the message is Base64 text of a JSON Subject, and only
     * that Subject's nonce, itself Base64-decoded, is signed.
     */
    @Override
    public ISignatureResult signChallenge(String keyName, boolean decodeNeeded, byte[] message) {
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error("SeamlessCryptoImpl", "checking key valid: authkey name not correct");
            return null;
        }
        byte[] nonce = message;
        if (decodeNeeded) {
            // Bad Base64 or JSON here throws out of the method, because only CryptoException is
            // caught below.
            String decodedMessage = new String(Base64.decode(new String(message), Base64.DEFAULT));
            nonce = Base64.decode(JsonUtils.gson.fromJson(decodedMessage, BindingParameters.Subject.class).getNonce(), Base64.DEFAULT);
        }
        CryptoKeyOperation cryptoOperator = null;
        try {
            cryptoOperator = new CryptoKeyOperation(Core.serviceProviderId);
            byte[] signRes = cryptoOperator.attest(keyName, null, nonce);
            AttestationResult attestation = new AttestationResult(keyName);
            // The challenge keeps the message as it was received, still encoded when decodeNeeded
            // was true, not the nonce that was signed.
            attestation.challenge = new String(message);
            // Base64.DEFAULT wraps its output with newlines, so the stored signature text contains
            // line breaks.
            attestation.challengeSignature = Base64.encodeToString(signRes, Base64.DEFAULT);
            return attestation;
        } catch (CryptoException e) {
            Logger.error("SeamlessCryptoImpl", "sign with auth key failed " + e.getMessage());
        } finally {
            // Dispose runs on both the success path and the error path, after the return value has
            // been computed.
            if (cryptoOperator != null) {
                cryptoOperator.dispose();
            }
        }
        return null;
    }

    /**
     * Exports the public half of the TAG key, addressed by TAG and its hash, as a CRYPTO_ASK
     * model; it returns null if any step throws.
     */
    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(TAG.getBytes());
            // SHA-256 always yields 32 bytes, which Base64.DEFAULT encodes as 44 characters plus a
            // trailing newline.
            byte[] keyHashValue = sha256.digest();
            String keyHash = Base64.encodeToString(keyHashValue, Base64.DEFAULT);
            CryptoKeyExportationParam param = keyman.exportKey(KeyType.RSA_PUBLIC, keyHash, TAG, null);
            return new CryptoPubKeyModel(TAG, AttestablePubKeyModel.KeyType.CRYPTO_ASK, param.getAuthKeyId(), param.getKeyData());
        } catch (Exception e) {
            // export failed; reported as null below
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return null;
    }

    /**
     * Makes sure the named key exists, generating it if it is missing, then exports its public key
     * as a CRYPTO_AUTHK model. It returns null if any step throws, including a null name at
     * getBytes.
     */
    @Override
    public AttestablePubKeyModel getAuthKeyModel(String name) {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(name.getBytes());
            byte[] keyHashValue = sha256.digest();
            String hashAuthKey = Base64.encodeToString(keyHashValue, Base64.DEFAULT);
            if (!keyman.haskey(name)) {
                // These are the same arguments that generateAuthKey uses, so a key created by
                // either method is created identically.
                keyman.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, hashAuthKey, null, name, null, AuthBackend.TAG);
            }
            CryptoKeyExportationParam param = keyman.exportKey(KeyType.RSA_PUBLIC, hashAuthKey, name, null);
            return new CryptoPubKeyModel(name, AttestablePubKeyModel.KeyType.CRYPTO_AUTHK, param.getAuthKeyId(), param.getKeyData());
        } catch (Exception e) {
            // generation or export failed; reported as null below
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return null;
    }

    /**
     * Returns true only if the key store reports the name as present; a CryptoException counts as
     * absent.
     */
    @Override
    public boolean hasAuthKey(String name) {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            return keyman.haskey(name);
        } catch (CryptoException e) {
            // lookup failed; treated as missing key
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return false;
    }

    /**
     * Reports support by making sure the TAG key exists, creating it on the first call, so this
     * check has a side effect. Any exception gives false.
     */
    @Override
    public boolean isSupported() {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(AuthBackend.TAG.getBytes());
            byte[] keyHashValue = sha256.digest();
            String hashAuthKey = Base64.encodeToString(keyHashValue, Base64.DEFAULT);
            if (!keyman.haskey(AuthBackend.TAG)) {
                // Unlike named auth keys, the TAG key gets null as its final argument.
                keyman.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, hashAuthKey, null, AuthBackend.TAG, null, null);
            }
            return true;
        } catch (Exception e) {
            // key generation failed; reported as false below
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return false;
    }

    /**
     * Returns true when the named key already existed or was just created; an existing key is
     * kept, not replaced.
     */
    @Override
    public boolean generateAuthKey(String name) {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(name.getBytes());
            byte[] keyHashValue = sha256.digest();
            String hashName = Base64.encodeToString(keyHashValue, Base64.DEFAULT);
            if (!keyman.haskey(name)) {
                keyman.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, hashName, null, name, null, AuthBackend.TAG);
            }
            return true;
        } catch (Exception e) {
            // key generation failed; reported as false below
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return false;
    }

    /**
     * Success depends only on deleting the named key, where a deleteKey result of 0 means true.
     * Any other result, or a CryptoException, gives false.
     */
    @Override
    public boolean removeAuthKey(String name, boolean deleteAsk) {
        CryptoKeyManager keyman = null;
        try {
            keyman = new CryptoKeyManager(Core.serviceProviderId);
            if (deleteAsk) {
                // The result of this deletion is ignored, but if it throws, the named key is never
                // deleted.
                keyman.deleteKey(AuthBackend.TAG);
            }
            int deleteResult = keyman.deleteKey(name);
            if (deleteResult == 0) {
                return true;
            }
        } catch (CryptoException e) {
            // deletion failed; reported as false below
        } finally {
            if (keyman != null) {
                keyman.dispose();
            }
        }
        return false;
    }
}
