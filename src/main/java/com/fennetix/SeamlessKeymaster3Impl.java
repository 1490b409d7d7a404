/*
 * Implements AuthBackend with RSA signing keys kept in the Android Keystore under caller-chosen
 * names. isSeamlessSupported creates a fixed-alias EC probe key with attestation on first use and
 * accepts the device only when the SHA-256 of that key's root certificate matches
 * EXPECTED_KEYMASTER_CERT_HASH. generateAuthKey, removeAuthKey and getAuthKeyModel first pass that
 * check; generateAuthKey creates attested 2048-bit RSA keys, signChallenge signs with them through
 * getSignature, and getAuthKeyModel wraps their certificate chain. No instance state is kept: each
 * method reopens the keystore.
 */
package com.fennetix;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.fennetix.common.utils.JsonUtils;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.ISignatureResult;
import com.fennetix.uauth.model.Keymaster3PubKeyModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

public class SeamlessKeymaster3Impl implements AuthBackend {

    private static final String TAG = "SeamlessKeymaster3Impl";
    /**
     * Provider name passed to every KeyStore and KeyPairGenerator lookup here, so all keys live in
     * the Android Keystore.
     */
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    /**
     * Expected hash of the root certificate of the judgement key's attestation chain
     */
    public static byte[] EXPECTED_KEYMASTER_CERT_HASH = new byte[]{-63, -104, 74, 62, -12, 92, 30, 42, -111, -123, 81, -34, 16, 96, 60, -122, -9, 5, 27, 34, 73, -60, -119, 28, -82, 50, 48, -22, -67, 12, -105, -43};

    /**
     * Fixed alias of the probe key; once generated it is found on later calls and reused rather
     * than regenerated.
     */
    private static final String JUDGEMENT_KEY_ALIAS = "keymaster3_judgement_key";
    /**
     * Set as the attestation challenge of every auth key made by generateAuthKey, so it appears in
     * that key's attestation certificate.
     */
    public static byte[] APP_ATTESTATION_CHALLENGE = "uauth-magic-challenge".getBytes( StandardCharsets.UTF_8 );
    
    @Override
    public ISignatureResult signChallenge(String authKeyName, boolean isTransaction, byte[] challenge) {
        ISignatureResult signResult = null;
        try {
            Signature sig = getSignature(authKeyName);

            if (sig == null) {
                Logger.e(TAG, "init signature failed");
                return null;
            }
            byte[] challengeBytes;
            // For transactions the challenge is Base64 text of a JSON BindingParameters.Subject;
            // its nonce, itself Base64, is decoded and only those bytes are signed. Otherwise the
            // raw challenge bytes are signed.
            if (isTransaction) {
                String binding_parameter_json = new String(Base64.decode(new String(challenge), Base64.DEFAULT));
                BindingParameters.Subject subject = JsonUtils.gson.fromJson(binding_parameter_json, BindingParameters.Subject.class);
                challengeBytes = Base64.decode(subject.getNonce(), Base64.DEFAULT);
            } else {
                challengeBytes = challenge;
            }
            sig.update(challengeBytes);
            byte[] sigBytes = sig.sign();
            Keymaster3AuthKeyManager.SignatureResultImpl result = new Keymaster3AuthKeyManager.SignatureResultImpl(authKeyName);
            // Keeps the challenge as received, not the extracted nonce, so for a transaction data
            // is still the Base64 JSON text.
            result.data = new String(challenge);
            // Base64.DEFAULT wraps lines and appends a newline; a 256-byte RSA-2048 signature
            // becomes 344 characters split over several lines.
            result.signatureBase64 = Base64.encodeToString(sigBytes, Base64.DEFAULT);
            signResult = result;
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
        return signResult;
    }

    /**
     * Returns true only when the probe key's root certificate hash matches the expected value.
     * Below API 26 it returns false without touching the keystore, and an empty chain, a mismatch
     * or any exception also gives false. The first call generates the probe key, so it costs a key
     * generation.
     */
    public boolean isSeamlessSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else {
            try {
                KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
                keyStore.load(null);
                Certificate key = keyStore.getCertificate(JUDGEMENT_KEY_ALIAS);
                // The probe key is created only when the alias has no certificate, that is on the
                // first call or after the entry was removed.
                if (key == null) {
                    KeyPairGenerator g = KeyPairGenerator.getInstance("EC", KEYSTORE_PROVIDER);
                    // The key size evaluates to 224 bits. Any non-null attestation challenge, even
                    // an empty array, makes the keystore issue an attestation chain whose root is
                    // checked below.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(JUDGEMENT_KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
                            .setKeySize(256 - 32)
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setAttestationChallenge(new byte[0])
                            .build();
                    g.initialize(spec);
                    g.generateKeyPair();
                }
                // For an alias with no entry this is null, and the length check then throws a
                // NullPointerException, which is caught below and yields false.
                Certificate[] caRootList = keyStore.getCertificateChain(JUDGEMENT_KEY_ALIAS);
                if (caRootList.length >= 1) {
                    // The last certificate is the root; for a three-certificate chain that is
                    // index 2.
                    Certificate caRoot = caRootList[caRootList.length - 1];
                    String caRootHash = ByteUtils.sha256Base64(caRoot.getEncoded());
                    // Both sides are compared as text, so the computed hash must equal the
                    // constant encoded with Base64.DEFAULT, including its trailing newline.
                    if (caRootHash != null && caRootHash.equals(Base64.encodeToString(EXPECTED_KEYMASTER_CERT_HASH, Base64.DEFAULT))) {
                        return true;
                    }
                } else {
                    Logger.info(TAG, "CertificateChain is too short : %d", caRootList.length);
                    return false;
                }
            } catch (Exception e) {
                Logger.info(TAG, "generate %s failed, %s", "keymaster3_judgement_key", e.getMessage());
            }
            // Reached on a hash mismatch or after a caught exception.
            return false;
        }
    }

    /**
     * Returns a Signature ready to sign with the named key, or null for an empty name or a missing
     * entry; keystore failures are thrown to the caller. The algorithm is fixed to SHA256withRSA,
     * matching the RSA keys generateAuthKey creates.
     */
    public final Signature getSignature(String authKeyName) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e(TAG, "auth key name is null or nil. abort.");
            return null;
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        keyStore.load(null);
        Certificate[] caRootList = keyStore.getCertificateChain(authKeyName);
        // Index 0 is the key's own certificate; it is only Base64-logged at debug level below.
        final Certificate caRoot = caRootList[0];
        Log.d(TAG, Base64.encodeToString(caRoot.getEncoded(), Base64.DEFAULT));
        KeyStore.Entry entry = keyStore.getEntry(authKeyName, null);
        if (entry != null) {
            // The entry must be a private-key entry, or this cast throws.
            PrivateKey key = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            sig.initSign(key);
            return sig;
        } else {
            Logger.e(TAG, "entry not exists");
            return null;
        }
    }

    @Override
    public boolean generateAuthKey(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e(TAG, "auth key name is null or nil. abort.");
            return false;
        }
        if (isSeamlessSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
                keyStore.load(null);

                // The key is RSA 2048 with public exponent F4 (65537), SHA-256 digests and PKCS#1
                // padding, matching the SHA256withRSA signature that getSignature builds.
                KeyPairGenerator g = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER);
                try {
                    /* condition is trivial we don't want user unlock */
                    int keystorePurpose = KeyProperties.PURPOSE_SIGN;
                    KeyGenParameterSpec.Builder keySpecBuilder = new KeyGenParameterSpec.Builder(authKeyName, keystorePurpose)
                            .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
                    KeyGenParameterSpec spec = keySpecBuilder
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setUserAuthenticationRequired(false)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setAttestationChallenge(APP_ATTESTATION_CHALLENGE)
                            .build();
                    g.initialize(spec);
                    // Times only the key generation itself and logs the cost.
                    long start = System.nanoTime();
                    g.generateKeyPair();
                    long cost = ByteUtils.elapsedMillis(start);
                    Logger.info(TAG, "generate successfully, cost: %d ms", cost);
                    return true;
                } catch (Exception ex) {
                    Logger.e(TAG, "cause exception. maybe reflection exception: " + ex.toString());
                    return false;
                }
            } catch (Exception e) {
                Logger.e(TAG, StringHelper.exceptionToString(e, StringHelper.newStringBuilder("generate auth key failed: ")));
                return false;
            }
        }
        Logger.e(TAG, "not support seamless");
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean removeAuthKey(String authKeyName, boolean upload) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e(TAG, "auth key name is null or nil. abort.");
            return false;
        }
        Logger.info(TAG, StringHelper.concat("start remove key: ", authKeyName));
        if (isSeamlessSupported()) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
                keyStore.load(null);
                keyStore.deleteEntry(authKeyName);
                if (upload) {
                    Logger.info(TAG, "auto delete ask");
                }
                return true;
            } catch (Exception ex) {
                Logger.e(TAG, StringHelper.exceptionToString(ex, StringHelper.newStringBuilder("removeAuthKey ")));
                return false;
            }
        }
        Logger.e(TAG, "not support seamless");
        return false;
    }

    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        return Keymaster3PubKeyModel.Stub;
    }

    @Override
    public boolean hasAuthKey(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e(TAG, "auth key name not correct");
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            Certificate cert = keyStore.getCertificate(authKeyName);
            return cert != null;
        } catch (Exception ex) {
            Logger.e(TAG, StringHelper.exceptionToString(ex, StringHelper.newStringBuilder("hasAppGlobalSecureKey exception: ")));
        }
        return false;
    }

    @Override
    public AttestablePubKeyModel getAuthKeyModel(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e(TAG, "auth key name is null or nil. abort.");
            return null;
        }
        if (isSeamlessSupported()) {
            AttestablePubKeyModel model_duo;
            try {
                KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
                keyStore.load(null);
                Certificate[] list = keyStore
                        .getCertificateChain(authKeyName);
                model_duo = new Keymaster3PubKeyModel(authKeyName, list,
                        (short) 0);
            } catch (KeyStoreException | IOException | NoSuchAlgorithmException
                    | InvalidKeyException | CertificateException exception) {
                Logger.e(TAG, 
                        StringHelper.newStringBuilder("get auth key failed with ").append(exception.getMessage()).toString());
                Logger.exception(TAG, exception, "error in get auth key model");
                return null;
            }
            return model_duo;
        }
        Logger.e(TAG, "not support seamless AndroidKeyStore");
        return null;
    }
}
