/*
 * Manages RSA signing keys in the Android keystore for user-authenticated signing. Generation,
 * session creation, attestation lookup and removal first call isSupported, which needs API 26 or
 * later and compares the SHA-256 of the root certificate of a locally created EC judgement key
 * with JUDGEMENT_KEY_HASH. A signing flow gets a session from getSignatureSession, authenticates
 * and updates it, then calls finalizeSignature, which splits the session's length-prefixed output
 * into the signed text, a Base64 signature and the key's certificate chain model. AuthResult codes
 * used here: 0 success, 1 empty key name, 2 unsupported, 5 generation error, 6 removal error.
 */
package com.fennetix;

import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;
import com.fennetix.uauth.model.Keymaster3PubKeyModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

public class Keymaster3AuthKeyManager implements AuthKeyProvider {
    private static final String TAG = "Keymaster3Impl";

    /**
     * Attestation challenge bound into each auth key generated here, so its attestation
     * certificate carries these UTF-8 bytes.
     */
    public static byte[] CHALLENGE_MAGIC = "uauth-magic-challenge".getBytes(StandardCharsets.UTF_8);
    /**
     * Expected SHA-256 digest of the judgement key's root certificate; isSupported compares its
     * Base64 text with the digest of the actual root.
     */
    public static byte[] JUDGEMENT_KEY_HASH = new byte[]{
            -42, -113, 98, 28, -29, 94, 73, 110, -15, -50,
            38, -25, 59, 12, 12, -121, -18, 6, 80, 73, 23, -96,
            -116, 106, -13, 44, 38, -117, -49, 56, -63, -16};

    /**
     * Byte count of the length header that SignatureSessionImpl.sign writes and finalizeSignature
     * reads back; both sides depend on the same value.
     */
    public static int PREFIX_LENGTH = 4;

    /**
     * Creates a sign-only RSA key pair under the given alias and returns only a result code; the
     * private key stays in the keystore. An existing alias is not checked first.
     */
    @Override
    public AuthResult generateAuthKey(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }

        // isSupported may create the judgement key on its first call, so the first generation also
        // pays for that.
        if (isSupported()) {
            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load(null);
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

                try {
                    // 2048-bit modulus with public exponent F4 (65537).
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                            authKeyName,
                            KeyProperties.PURPOSE_SIGN)
                            .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(
                                    2048,
                                    RSAKeyGenParameterSpec.F4));
                    // SHA-256 with PKCS#1 padding has to match the SHA256withRSA Signature built
                    // in getSignatureInstance, or the keystore rejects initSign with this key;
                    // requiring user authentication means each signature needs a successful
                    // authenticate on its session first.
                    kpg.initialize(builder
                            .setDigests(new String[]{KeyProperties.DIGEST_SHA256})
                            .setUserAuthenticationRequired(true)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setAttestationChallenge(CHALLENGE_MAGIC)
                            .build());

                    // The timing only feeds the log line.
                    long startTime = System.nanoTime();
                    kpg.generateKeyPair();
                    Logger.info(TAG, "generate successfully, cost: %d ms", ByteUtils.elapsedMillis(startTime));
                    return new AuthResult(0);
                } catch (Exception e) {
                    String cause = "cause exception. maybe reflection exception: " + e.toString();
                    Logger.error(TAG, cause);
                    return new AuthResult(5, e.toString());
                }
            } catch (Exception e) {
                Logger.error(TAG, StringHelper.exceptionToString(e, StringHelper.newStringBuilder("generate auth key failed: ")));
                return new AuthResult(5, e.toString());
            }
        } else {
            Logger.error(TAG, "not support soter");
            return new AuthResult(2);
        }
    }

    /**
     * Existence test only: true when a certificate is stored under the alias, without checking
     * that the key can still sign. Unlike generation it skips isSupported, and any keystore
     * exception reads as false.
     */
    @Override
    public boolean hasAuthKey(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "authkey name not correct");
            return false;
        }

        try {
            KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            Certificate cert = keystore.getCertificate(authKeyName);

            return null != cert;
        } catch (Exception e) {
            Logger.error(TAG, StringHelper.exceptionToString(e, StringHelper.newStringBuilder("hasAppGlobalSecureKey exception: ")));
            return false;
        }
    }

    /**
     * Checks usability by loading the private key and initialising a Signature with it. A missing
     * entry gives false; an entry the keystore refuses to load or initialise, such as a
     * permanently invalidated key, also gives false and is first deleted when autoDelIfNotValid is
     * set.
     */
    @Override
    public boolean isAuthKeyValid(String authKeyName, boolean autoDelIfNotValid) {
        Logger.info(
                TAG,
                String.format(
                        "checking key valid: auth key name: %s, autoDelIfNotValid: %b ",
                        authKeyName,
                        autoDelIfNotValid));
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "checking key valid: authkey name not correct");
            return false;
        }

        try {
            // Null covers both an empty name and a missing entry.
            if (null == getSignatureInstance(authKeyName)) {
                Logger.error(TAG, "key not exists");
                return false;
            }
            Logger.info(TAG, "key valid");
            return true;
        } catch (UnrecoverableEntryException | InvalidKeyException e) {
            // key is not valid
            Logger.error(TAG, "key invalid.");
            if (autoDelIfNotValid) {
                // Deletion goes through removeAuthKey, which only deletes when isSupported holds;
                // its result is ignored.
                this.removeAuthKey(authKeyName, false);
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, "occurs other exceptions: %s", e.toString());
            Logger.logThrowable(TAG, e, "occurs other exceptions");
        } catch (OutOfMemoryError e) {
            Logger.logThrowable(TAG, e, "out of memory when isAuthKeyValid!! maybe no attk inside");
            MemoryRecovery.listener.onStart();
        }
        return false;
    }

    /**
     * Builds a session around a Signature already initialised for signing with the alias's private
     * key. Every failure path returns null, including an unusable key, which is only logged.
     */
    @Override
    public SignatureSession getSignatureSession(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            return null;
        }

        if (isSupported()) {
            try {
                Signature signature = getSignatureInstance(authKeyName);

                if (null == signature) {
                    Logger.error(TAG, "failed to get authkey");
                    return null;
                }

                // The session buffers every update so the signed bytes can be returned together
                // with the signature.
                SignatureSessionImpl session = new SignatureSessionImpl(authKeyName, signature);

                return session;
            } catch (UnrecoverableEntryException | InvalidKeyException e) {
                // key is not valid
                Logger.error(TAG, "key invalid. Advice remove the key");
                return null;
            } catch (Exception e) {
                Logger.error(TAG, StringHelper.exceptionToString(e, StringHelper.newStringBuilder("exception when getSignatureResult: ")));
                Logger.logThrowable(TAG, e, "exception when getSignatureResult");
            } catch (java.lang.OutOfMemoryError e) {
                Logger.logThrowable(TAG, e, "out of memory when getAuthInitAndSign!! maybe no attk inside");
                MemoryRecovery.listener.onStart();
            }
        } else {
            Logger.error(TAG, "not support soterAndroidKeyStore");
        }

        return null;
    }

    /**
     * Signs through the session and splits its output, laid out as length header, data, signature.
     * With 5 data bytes and a 256-byte signature the output is 265 bytes: the header reads 5,
     * bytes 4 to 8 become data and the last 256 bytes become signatureBase64. Returns null when
     * signing fails or the output is too short for its header or data.
     */
    @Override
    public ISignatureResult finalizeSignature(SignatureSession sessionWithFinalUpdate) {
        byte[] origin = null;
        try {
            origin = sessionWithFinalUpdate.sign();
        } catch (SignatureException e) {

            Logger.error(TAG, StringHelper.newStringBuilder("finalSignature failed with ").append(e.getMessage()).toString());

            return null;
        }

        if (ByteUtils.isEmpty(origin)) {
            Logger.error(TAG, "origin is null or nil. abort");
            return null;
        }

        // Guards the header copy: fewer than four bytes cannot hold the length.
        if (origin.length < PREFIX_LENGTH) {
            Logger.error(TAG, "length too short for prefix");
            return null;
        }
        // 4 bytes prefix: length of the data

        byte[] prefix = new byte[4];
        System.arraycopy(origin, 0, prefix, 0, 4);
        int dataLength = ByteUtils.bytesToInt(prefix);
        // 4 bytes Length data array
        if (origin.length < PREFIX_LENGTH + dataLength) {
            Logger.error(TAG, "length too short for data");
            return null;
        }

        byte[] data = new byte[dataLength]; // String data

        System.arraycopy(origin, PREFIX_LENGTH, data, 0, dataLength);

        SignatureResultImpl sruc = new SignatureResultImpl(sessionWithFinalUpdate.getKeyName());
        // Decodes the data with the platform default charset.
        sruc.data = new String(data);


        String keyName = sessionWithFinalUpdate.getKeyName();
        // A missing name, unsupported device or keystore failure only leaves pubKeyModel null; the
        // result is still returned with its data and signature.
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            sruc.pubKeyModel = null;
        } else {
            if (isSupported()) {
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    Certificate[] certificates = keyStore.getCertificateChain(keyName);
                    sruc.pubKeyModel = new Keymaster3PubKeyModel(keyName, certificates, (short) 0);

                } catch (KeyStoreException | IOException | NoSuchAlgorithmException | InvalidKeyException | CertificateException e) {
                    Logger.error(TAG, StringHelper.newStringBuilder("get auth key failed with ").append(e.getMessage()).toString());
                    Logger.logThrowable(TAG, e, "error in get auth key model");
                }
            } else {
                Logger.error(TAG, "not support soter AndroidKeyStore");
            }
        }

        // Output that ends right after the data leaves signatureBase64 null.
        if (origin.length > PREFIX_LENGTH + dataLength) {
            // might not has sign
            byte[] signature = new byte[origin.length - PREFIX_LENGTH - dataLength];

            System.arraycopy(origin, PREFIX_LENGTH + dataLength, signature, 0, signature.length);
            sruc.signatureBase64 = android.util.Base64.encodeToString(signature, Base64.NO_WRAP);
        }
        return sruc;
    }

    /**
     * Wraps the alias's certificate chain in a Keymaster3PubKeyModel; null for an empty name, an
     * unsupported device or a keystore failure.
     */
    @Override
    public AttestablePubKeyModel getAttestationModel(String keyName) {
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            return null;
        }

        if (isSupported()) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Certificate[] certificates = keyStore.getCertificateChain(keyName);
                AttestablePubKeyModel m = new Keymaster3PubKeyModel(keyName, certificates, (short) 0);
                return m;
            } catch (KeyStoreException | IOException | NoSuchAlgorithmException | InvalidKeyException | CertificateException e) {
                Logger.error(TAG, StringHelper.newStringBuilder("get auth key failed with ").append(e.getMessage()).toString());
                Logger.logThrowable(TAG, e, "error in get auth key model");
                return null;
            }
        } else {
            Logger.error(TAG, "not support soter AndroidKeyStore");
            return null;
        }
    }

    /**
     * Reports support only on API 26 and later, and only when the root certificate of the
     * judgement key's attestation chain hashes to JUDGEMENT_KEY_HASH. Every call loads the
     * keystore, and the first one on a device also creates the judgement key.
     */
    @Override
    public boolean isSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Compare the root of the judgement key's attestation chain with the expected one
            String judgementKeyName = "keymaster3_judgement_key";
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // The judgement key is an EC key with an empty attestation challenge, created only
                // when its alias has no certificate and reused on later calls.
                if (null == keyStore.getCertificate(judgementKeyName)) {
                    // key not exists, generate one
                    KeyPairGenerator keyPairGenerator =
                            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,
                                    "AndroidKeyStore");

                    // generate key with challenge.
                    keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(
                            judgementKeyName,
                            KeyProperties.PURPOSE_SIGN)
                            .setKeySize(224)
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setAttestationChallenge(new byte[0])
                            .build());

                    keyPairGenerator.generateKeyPair();
                }

                Certificate[] certificates = keyStore.getCertificateChain(judgementKeyName);
                // An empty chain leaves no root to compare; a null chain throws inside the try and
                // also ends in false.
                if (certificates.length < 1) {
                    Logger.info(TAG, "CertificateChain is too short : %d", certificates.length);
                    return false;
                }
                // The last certificate in the chain is taken as the root.
                Certificate root = certificates[certificates.length - 1];
                byte[] encoded = root.getEncoded();
                String string = ByteUtils.sha256Base64(encoded);
                // Both sides are Base64 text, and the method returns true only when they are
                // equal.
                String judgement = Base64.encodeToString(JUDGEMENT_KEY_HASH, android.util.Base64.DEFAULT);
                if (null != string && string.equals(judgement)) {
                    return true;
                }
            } catch (Exception e) {
                // Any keystore or generation failure is logged and reported as unsupported.
                Logger.info(TAG, "generate %s failed, %s", judgementKeyName, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Always true, independent of isSupported.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Always code 2; this manager does not create a separate signing key.
     */
    @Override
    public AuthResult generateSigningKey() {
        return new AuthResult(2);
    }

    /**
     * Same fixed code 2 as generateSigningKey.
     */
    @Override
    public AuthResult deleteSigningKey() {
        return new AuthResult(2);
    }

    /**
     * Returns the shared Stub model rather than one read from the keystore.
     */
    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        return Keymaster3PubKeyModel.Stub;
    }

    /**
     * Deletes the keystore entry under the alias and reports 0, or 6 with the exception text; code
     * 1 for an empty name and 2 when isSupported is false.
     */
    @Override
    public AuthResult removeAuthKey(String authKeyName, boolean autoDelIfNotValid) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }

        Logger.info(TAG, StringHelper.concat("start remove key: ", authKeyName));

        if (isSupported()) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry(authKeyName);
                // The flag only adds a log line; deletion happens either way.
                if (autoDelIfNotValid) {
                    Logger.info(TAG, "auto delete ask");
                }
                return new AuthResult(0);
            } catch (Exception e) {
                Logger.error(TAG, StringHelper.exceptionToString(e, StringHelper.newStringBuilder("removeAuthKey ")));
                return new AuthResult(6, e.toString());
            }
        } else {
            Logger.error(TAG, "not support soter");
            return new AuthResult(2);
        }
    }

    /**
     * Signing session: each update goes both to the Signature and to a buffer, and sign emits the
     * buffered data together with the signature.
     */
    private static class SignatureSessionImpl implements SignatureSession {

        public Signature signature;
        public ByteArrayOutputStream dataStream;
        public String keyName;

        /**
         * <p>
         * Prefix    | Raw Data | Signature
         * 4 bytes   | N bytes  |    M bytes
         * <p>
         * </p>
         * 4 bytes Length data array
         */
        @Override
        public byte[] sign() throws SignatureException {
            // Signature.sign resets the Signature to its initialised state, so the buffer is what
            // records the signed data. With 5 buffered bytes and a 256-byte signature the output
            // is 4 + 5 + 256 = 265 bytes.
            final byte[] data = dataStream.toByteArray();
            final byte[] sig = signature.sign();
            byte[] signature = new byte[PREFIX_LENGTH + data.length + sig.length];

            // put data length first
            ByteUtils.intToBytes(data.length, signature, 0);
            // put data after the prefix
            System.arraycopy(data, 0, signature, PREFIX_LENGTH, data.length);
            // concat sig
            System.arraycopy(sig, 0, signature, PREFIX_LENGTH + data.length, sig.length);

            return signature;
        }


        /**
         * Starts with an empty buffer; the Signature must already be initialised for signing, as
         * getSignatureInstance does.
         */
        public SignatureSessionImpl(String keyName, Signature signature) {
            this.signature = signature;
            this.keyName = keyName;
            this.dataStream = new ByteArrayOutputStream();
        }

        /**
         * Hands the Signature to the handler as the crypto object, so a successful authentication
         * unlocks this key for the following update and sign calls.
         */
        @Override
        public void authenticate(AuthenticationHandler handler,
                                 CancellationSignal cancel,
                                 AuthCallbackHolder.AuthCallback callback) {
            handler.authenticate(new AuthenticationHandler.SignatureCryptoObject(signature),
                    0,
                    cancel,
                    callback,
                    null);
        }

        @Override
        public void update(byte[] in) throws SignatureException {

            try {
                // Both writes stay paired because sign returns the buffered bytes as the data the
                // signature covers.
                signature.update(in);
                dataStream.write(in);
            } catch (IOException e) {
                // ByteArrayOutputStream's write(byte[]) is declared with IOException; it is
                // rethrown as SignatureException so callers handle one type.
                throw new SignatureException("Api28SignatureWrapper failed to update signature");
            }
        }

        @Override
        public String getKeyName() {
            return keyName;
        }
    }

    /**
     * Loads the private key under the alias and returns a SHA256withRSA Signature initialised to
     * sign with it, or null for an empty name or missing entry. Keystore and key errors propagate;
     * callers treat UnrecoverableEntryException and InvalidKeyException as an invalid key.
     */
    public final Signature getSignatureInstance(String authKeyName)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error(TAG, "auth key name is null or nil. abort.");
            return null;
        }

        Signature signature = Signature.getInstance("SHA256withRSA");
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        // No protection parameter is passed, and the cast expects the entry to hold a private key.
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(authKeyName, null);

        if (null != entry) {
            signature.initSign(entry.getPrivateKey());
            return signature;
        } else {
            Logger.error(TAG, "entry not exists");
            return null;
        }
    }

    /**
     * Result of finalizeSignature: signed text, Base64 signature, signing key name and, when it
     * could be read, the key's certificate chain model; the signature type is always KM3.
     */
    public static class SignatureResultImpl implements ISignatureResult {

        public String signatureBase64;
        public Keymaster3PubKeyModel pubKeyModel;
        public String data;
        public String keyName;
        public SigningParametersImpl signingParams;


        public SignatureResultImpl(String keyName) {
            this.keyName = keyName;
            // Each result gets its own signing parameters object, which carries no fields.
            this.signingParams = new SigningParametersImpl();
        }

        @Override
        public String getData() {
            return data;
        }

        @Override
        public String getSignature() {
            return signatureBase64;
        }

        @Override
        public SignatureType getSignatureType() {
            return SignatureType.KM3;
        }

        @Override
        public AttestablePubKeyModel getAttestablePubKeyModel() {
            return this.pubKeyModel;
        }

        @Override
        public String getSigningKeyName() {
            return keyName;
        }

        @Override
        public ISigningParameters getSigningParameters() {
            return this.signingParams;
        }

        public static class SigningParametersImpl implements ISignatureResult.ISigningParameters {


        }
    }

}
