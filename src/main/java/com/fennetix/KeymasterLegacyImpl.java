/*
 * Manages two kinds of keys on Android KeyStore (API 23 and up). The first kind is per-name
 * RSA-2048 auth keys that need user authentication; the second is one app-wide signing key, named
 * by AppKeyConfig's appKeyName and reached through CryptoKeyManager and CryptoKeyOperation.
 * generateAuthKey refuses to run until isAvailable finds the app key, so generateSigningKey has to
 * run first. Signing goes through getSignatureSession, which wraps an initialized Signature in a
 * SignatureWrapper; the caller then authenticates, feeds data with update, and passes the session
 * to finalizeSignature. That method unpacks the length-prefixed blob from sign and attaches an
 * attestation of the auth key's public key made by the app key. Each call loads its own KeyStore
 * or creates its own manager, and disposes managers in finally.
 */
package com.fennetix;

import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.fennetix.common.Core;
import com.fennetix.crypto.CryptoException;
import com.fennetix.crypto.CryptoKeyExportationParam;
import com.fennetix.crypto.CryptoKeyManager;
import com.fennetix.crypto.CryptoKeyOperation;
import com.fennetix.crypto.params.KeyType;
import com.fennetix.crypto.params.OperationPurpose;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.CryptoPubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;
import com.fennetix.uauth.model.KeymasterLegacyPubKeyModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

public class KeymasterLegacyImpl implements AuthKeyProvider {

    /**
     * Width in bytes of the data-length header that SignatureWrapper.sign writes and
     * finalizeSignature reads back. The header copy in finalizeSignature uses a literal 4 next to
     * this field, so the two stay in step only while this is 4.
     */
    public static int PREFIX_LENGTH = 4;

    @Override
    public boolean isSupported() {
        // API 23 is the first level with KeyGenParameterSpec and the AndroidKeyStore key
        // generation this class relies on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns code 1 for an empty name, 2 below API 23, 3 when the app signing key is missing, 5
     * on any exception, and 0 once the pair is generated.
     */
    @Override
    public AuthResult generateAuthKey(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }
        if (!isSupported()) {
            Logger.error("KeymasterLegacyImpl", "not support soter");
            return new AuthResult(2);
        }

        if (isAvailable()) {
            try {
                if (!isAvailable()) {
                    return new AuthResult(3, "app secure key not exist");
                }
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                try {
                    KeyGenParameterSpec.Builder keyGenSpecBuilder = new KeyGenParameterSpec.Builder(authKeyName, KeyProperties.PURPOSE_SIGN);
                    // The spec asks for RSA 2048 with public exponent F4 (65537), SHA-256 digests
                    // and PKCS#1 v1.5 signature padding. User authentication is required, so every
                    // signature made with this key has to be unlocked through
                    // SignatureWrapper.authenticate.
                    AlgorithmParameterSpec spec = keyGenSpecBuilder.setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                            .setDigests(new String[]{KeyProperties.DIGEST_SHA256})
                            .setUserAuthenticationRequired(true).setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1).build();
                    keyPairGenerator.initialize(spec);
                    // System.nanoTime is the start mark, and elapsedMillis turns it into the
                    // millisecond cost that gets logged.
                    long t = System.nanoTime();
                    keyPairGenerator.generateKeyPair();
                    Logger.info("KeymasterLegacyImpl", "generate successfully, cost: %d ms", ByteUtils.elapsedMillis(t));
                    return new AuthResult(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("KeymasterLegacyImpl", "cause exception. maybe reflection exception: " + e.toString());
                    return new AuthResult(5, e.toString());
                }
            } catch (Exception e) {
                Logger.error("KeymasterLegacyImpl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("generate auth key failed: ")));
                return new AuthResult(5, e.toString());
            }
        } else {
            return new AuthResult(3, "app secure key not exist");
        }
    }

    @Override
    public boolean hasAuthKey(String keyName) {
        // An empty or null name is rejected before the KeyStore is touched.
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error("KeymasterLegacyImpl", "authkey name not correct");
            return false;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A generated key pair lives in AndroidKeyStore with a certificate, so a null
            // certificate means no entry exists under this name. Any exception also yields false,
            // so callers can't tell a missing key from a failed lookup.
            final Certificate certificate = keyStore.getCertificate(keyName);
            return certificate != null;
        } catch (Exception e) {
            Logger.error("KeymasterLegacyImpl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("hasAppGlobalSecureKey exception: ")));
            return false;
        }
    }

    @Override
    public AuthResult removeAuthKey(String keyName, boolean alsoDeleteAsk) {
        // Returns code 1 for an empty name, 2 below API 23, 6 with the exception text when the
        // KeyStore fails, and 0 otherwise.
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }
        Logger.info("KeymasterLegacyImpl", StringHelper.concat("start remove key: ", keyName));

        if (!isSupported()) {
            Logger.error("KeymasterLegacyImpl", "not support soter");
            return new AuthResult(2);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
            // When alsoDeleteAsk is true, the app-wide signing key is also removed, but only if
            // isAvailable reports it. The result of deleteSigningKey is ignored, so a failed
            // delete still returns 0.
            if (alsoDeleteAsk) {
                Logger.info("KeymasterLegacyImpl", "auto delete ask");
                if (isAvailable()) {
                    deleteSigningKey();
                }
            }
            return new AuthResult(0);
        } catch (Exception e) {
            Logger.error("KeymasterLegacyImpl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("removeAuthKey ")));
            return new AuthResult(6, e.toString());
        }
    }

    @Override
    public AuthResult generateSigningKey() {
        // The manager is created inside try, so finally disposes it on every exit, including the
        // early null return.
        CryptoKeyManager manager = null;
        try {
            manager = new CryptoKeyManager(Core.serviceProviderId);
            // A Base64 SHA-256 of the key name's bytes is passed along with the name itself.
            // getBytes uses the platform default charset.
            final String sha256 = ByteUtils.sha256Base64(AppKeyConfig.getInstance().appKeyName.getBytes());
            if (sha256 == null) {
                // Callers get null here rather than an AuthResult, so they have to check for null.
                return null;
            }
            // The generated key is RSA private, 2048 bits, for signing only. Its status code goes
            // straight into the AuthResult.
            final int result = manager.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, sha256, null, AppKeyConfig.getInstance().appKeyName, null, null);
            AuthResult authResult = new AuthResult(result);
            return authResult;
        } catch (CryptoException ex) {
            // A CryptoException becomes an AuthResult carrying the exception's error code and
            // message.
            AuthResult authResult2 = new AuthResult(ex.getErrorCode().code, ex.getMessage());
            return authResult2;
        } finally {
            if (manager != null) {
                manager.dispose();
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Reports whether the app signing key exists. A CryptoException counts as absent.
        // generateAuthKey and removeAuthKey both depend on this check.
        CryptoKeyManager manager = null;
        try {
            manager = new CryptoKeyManager(Core.serviceProviderId);
            boolean haskey = manager.haskey(AppKeyConfig.getInstance().appKeyName);
            return haskey;
        } catch (CryptoException ex) {
            return false;
        } finally {
            if (manager != null) {
                manager.dispose();
            }
        }
    }

    @Override
    public AuthResult deleteSigningKey() {
        CryptoKeyManager manager = null;
        try {
            manager = new CryptoKeyManager(Core.serviceProviderId);
            // The manager's status code is passed through unchanged, and a CryptoException maps to
            // its own error code and message.
            final int result = manager.deleteKey(AppKeyConfig.getInstance().appKeyName);
            return new AuthResult(result);
        } catch (CryptoException ex) {
            AuthResult authResult = new AuthResult(ex.getErrorCode().code, ex.getMessage());
            return authResult;
        } finally {
            if (manager != null) {
                manager.dispose();
            }
        }
    }

    @Override
    public boolean isAuthKeyValid(String keyName, boolean autoDelIfNotValid) {
        Logger.info("KeymasterLegacyImpl", String.format("checking key valid: auth key name: %s, autoDelIfNotValid: %b ", keyName, autoDelIfNotValid));
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error("KeymasterLegacyImpl", "checking key valid: authkey name not correct");
            return false;
        }
        // The key is valid when a Signature can be set up for signing with it. A missing entry
        // makes getSignature return null without throwing, and counts as not valid.
        try {
            if (null == getSignature(keyName)) {
                Logger.error("KeymasterLegacyImpl", "key not exists");
                return false;
            }
            Logger.info("KeymasterLegacyImpl", "key valid");
            return true;
        } catch (InvalidKeyException | UnrecoverableEntryException e) {
            Logger.error("KeymasterLegacyImpl", "key invalid.");
            if (autoDelIfNotValid) {
                removeAuthKey(keyName, false);
            }
            return false;
        } catch (OutOfMemoryError oom) {
            Logger.logException("KeymasterLegacyImpl", oom, "out of memory when isAuthKeyValid!! maybe no attk inside");
            MemoryRecovery.listener.onStart();
        } catch (Exception e) {
            Logger.error("KeymasterLegacyImpl", "occurs other exceptions: %s", e.toString());
            Logger.logException("KeymasterLegacyImpl", e, "occurs other exceptions");
        }
        return false;
    }

    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        CryptoKeyManager manager = null;
        try {
            // Exports the public half of the app signing key, using the same Base64 SHA-256 name
            // digest that generateSigningKey passes to the manager.
            manager = new CryptoKeyManager(Core.serviceProviderId);
            final String sha256 = ByteUtils.sha256Base64(AppKeyConfig.getInstance().appKeyName.getBytes());
            if (sha256 == null) {
                return null;
            }
            final CryptoKeyExportationParam model = manager.exportKey(KeyType.RSA_PUBLIC, sha256, AppKeyConfig.getInstance().appKeyName, null);
            if (model == null) {
                return null;
            }
            // The export is wrapped as a CRYPTO_ASK model holding the manager's key id and key
            // data. Every failure path returns null instead.
            return new CryptoPubKeyModel(AppKeyConfig.getInstance().appKeyName, AttestablePubKeyModel.KeyType.CRYPTO_ASK, model.getAuthKeyId(), model.getKeyData());
        } catch (CryptoException ex) {
            return null;
        } catch (InvalidKeyException iex) {
            return null;
        } finally {
            if (manager != null) {
                manager.dispose();
            }
        }
    }

    /**
     * Returns a SHA256withRSA Signature already in sign mode, or null when the name is empty or no
     * entry exists. Checked exceptions propagate so callers can tell an invalid key from other
     * failures.
     */
    public final Signature getSignature(String keyName) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        if (ByteUtils.isEmpty(keyName)) {
            Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
            return null;
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // Entries are read with no protection parameter. The cast throws ClassCastException if the
        // alias holds something other than a private key entry.
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(keyName, null);
        if (privateKeyEntry != null) {
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            // initSign is where an unusable key surfaces, as InvalidKeyException, before any data
            // is signed.
            s.initSign(privateKey);
            return s;
        }
        Logger.error("KeymasterLegacyImpl", "entry not exists");
        return null;
    }

    @Override
    public SignatureSession getSignatureSession(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
            return null;
        }
        if (!isSupported()) {
            Logger.error("KeymasterLegacyImpl", "not support soterAndroidKeyStore");
            return null;
        }
        try {
            Signature signature = getSignature(authKeyName);
            if (signature == null) {
                Logger.error("KeymasterLegacyImpl", "failed to get authkey");
                return null;
            }
            return new SignatureWrapper(signature, authKeyName);
        } catch (UnrecoverableEntryException | InvalidKeyException e1) {
            Logger.error("KeymasterLegacyImpl", "key invalid. Advice remove the key");
            return null;
        } catch (Exception e) {
            Logger.error("KeymasterLegacyImpl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("exception when getSignatureResult: ")));
            Logger.logException("KeymasterLegacyImpl", e, "exception when getSignatureResult");
        } catch (OutOfMemoryError oom) {
            Logger.logException("KeymasterLegacyImpl", oom, "out of memory when getAuthInitAndSign!! maybe no attk inside");
            MemoryRecovery.listener.onStart();
        }
        return null;
    }

    /**
     * Plain result holder that finalizeSignature fills field by field. The model and signature
     * stay null when their steps fail. The signature type is always KM.
     */
    public static class SignResult implements ISignatureResult {
        public String signature;
        public String data;
        public String keyName;
        public KeymasterLegacyPubKeyModel model;
        public Keymaster3AuthKeyManager.SignatureResultImpl.SigningParametersImpl signingParams;

        public SignResult(String keyName) {
            this.keyName = keyName;
            // Every result gets a fresh default signing-parameters object. Nothing in this class
            // changes it afterwards.
            this.signingParams = new Keymaster3AuthKeyManager.SignatureResultImpl.SigningParametersImpl();
        }

        @Override
        public String getData() {
            return data;
        }

        @Override
        public String getSignature() {
            return signature;
        }

        @Override
        public SignatureType getSignatureType() {
            return SignatureType.KM;
        }

        @Override
        public AttestablePubKeyModel getAttestablePubKeyModel() {
            return model;
        }

        @Override
        public String getSigningKeyName() {
            return keyName;
        }

        @Override
        public ISigningParameters getSigningParameters() {
            return signingParams;
        }
    }

    @Override
    public AttestablePubKeyModel getAttestationModel(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
            return null;
        }
        if (!isSupported()) {
            Logger.error("KeymasterLegacyImpl", "not support soter AndroidKeyStore");
            return null;
        }

        CryptoKeyOperation operation = null;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            final Certificate[] certificates = ks.getCertificateChain(authKeyName);
            if (certificates == null || certificates.length == 0) {
                Logger.error("KeymasterLegacyImpl", "certs is null or nil. abort");
                return null;
            }
            // Index 0 of the chain is the key's own certificate, and its encoded public key is
            // what the app signing key attests.
            byte[] bytesPub = certificates[0].getPublicKey().getEncoded();
            operation = new CryptoKeyOperation(Core.serviceProviderId);
            // The attestation is made under appKeyName and covers the auth key's public key bytes.
            byte[] attestation = operation.attest(AppKeyConfig.getInstance().appKeyName, null, bytesPub);
            if (ByteUtils.isEmpty(attestation)) {
                Logger.error("KeymasterLegacyImpl", "auth key data is null or nil. abort");
                return null;
            }
            // Base64.DEFAULT inserts line breaks into the attestation string, unlike the NO_WRAP
            // used for the signature in finalizeSignature.
            return new KeymasterLegacyPubKeyModel(authKeyName, AttestablePubKeyModel.KeyType.KM, AppKeyConfig.getInstance().appKeyName, Base64.encodeToString(attestation, Base64.DEFAULT), (short) 0);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | InvalidKeyException | CryptoException e) {
            Logger.error("KeymasterLegacyImpl", "get auth key failed with " + e.getMessage());
            Logger.logException("KeymasterLegacyImpl", e, "error in get auth key model");
        } finally {
            // The operation is created only after the certificate checks pass, so it may still be
            // null here.
            if (operation != null) {
                operation.dispose();
            }
        }
        return null;
    }

    @Override
    public ISignatureResult finalizeSignature(SignatureSession session) {
        final byte[] origin;
        try {
            origin = session.sign();
        } catch (SignatureException e) {
            Logger.error("KeymasterLegacyImpl", StringHelper.newStringBuilder("finalSignature failed with ").append(e.getMessage()).toString());
            return null;
        }

        if (ByteUtils.isEmpty(origin)) {
            Logger.error("KeymasterLegacyImpl", "origin is null or nil. abort");
            return null;
        }

        // This check guards the 4-byte header copy below against blobs shorter than the header.
        if (origin.length < PREFIX_LENGTH) {
            Logger.error("KeymasterLegacyImpl", "length too short for prefix");
            return null;
        }

        byte[] bf = new byte[4];
        System.arraycopy(origin, 0, bf, 0, 4);
        int dataLen = ByteUtils.bytesToInt(bf);
        // Rejects a header that claims more data bytes than the blob actually holds.
        if (origin.length < PREFIX_LENGTH + dataLen) {
            Logger.error("KeymasterLegacyImpl", "length too short for data");
            return null;
        }

        bf = new byte[dataLen];
        System.arraycopy(origin, PREFIX_LENGTH, bf, 0, dataLen);

        SignResult signResult = new SignResult(session.getKeyName());
        // The data bytes are decoded with the platform default charset.
        signResult.data = new String(bf);
        final String authKeyName = session.getKeyName();

        // The do-while(false) block lets each failed attestation step break out early. The result
        // is still returned, with data and signature set but model left null.
        do {
            if (ByteUtils.isEmpty(authKeyName)) {
                Logger.error("KeymasterLegacyImpl", "auth key name is null or nil. abort.");
                break;
            }

            if (!isSupported()) {
                Logger.error("KeymasterLegacyImpl", "not support soter AndroidKeyStore");
                break;
            }

            CryptoKeyOperation operation = null;
            try {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                final Certificate[] certificates = ks.getCertificateChain(authKeyName);
                if (certificates == null || certificates.length == 0) {
                    Logger.error("KeymasterLegacyImpl", "certs is null or nil. abort");
                    break;
                }
                byte[] bytesPub = certificates[0].getPublicKey().getEncoded();
                operation = new CryptoKeyOperation(Core.serviceProviderId);
                byte[] attestation = operation.attest(AppKeyConfig.getInstance().appKeyName, null, bytesPub);
                if (ByteUtils.isEmpty(attestation)) {
                    Logger.error("KeymasterLegacyImpl", "auth key data is null or nil. abort");
                    break;
                }
                // This repeats the attestation steps of getAttestationModel, using the session's
                // key name.
                signResult.model = new KeymasterLegacyPubKeyModel(authKeyName, AttestablePubKeyModel.KeyType.KM, AppKeyConfig.getInstance().appKeyName, Base64.encodeToString(attestation, Base64.DEFAULT), (short) 0);
            } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | InvalidKeyException | CryptoException e) {
                Logger.error("KeymasterLegacyImpl", "get auth key failed with " + e.getMessage());
                Logger.logException("KeymasterLegacyImpl", e, "error in get auth key model");
            } finally {
                if (operation != null) {
                    operation.dispose();
                }
            }
        } while (false);

        // Signature bytes exist only when the blob extends past the declared data. Otherwise
        // signResult.signature stays null.
        if (origin.length > PREFIX_LENGTH + dataLen) {
            byte[] sign = new byte[origin.length - PREFIX_LENGTH - dataLen];
            System.arraycopy(origin, PREFIX_LENGTH + dataLen, sign, 0, sign.length);
            signResult.signature = Base64.encodeToString(sign, Base64.NO_WRAP);
        }

        return signResult;
    }

    /**
     * Feeds each payload to the Signature and also keeps a copy in a buffer. That lets sign return
     * the signed data together with the signature for finalizeSignature to split apart.
     */
    public static class SignatureWrapper implements SignatureSession {
        public Signature signature;
        public ByteArrayOutputStream buffer;
        public String keyName;

        public SignatureWrapper(Signature signature, String keyName) {
            this.signature = signature;
            this.keyName = keyName;
            this.buffer = new ByteArrayOutputStream();
        }

        @Override
        public void authenticate(AuthenticationHandler authHandler, CancellationSignal cancelSignal, AuthCallbackHolder.AuthCallback authCallback) {
            // The Signature is handed over as the crypto object, so successful user authentication
            // unlocks the key that generateAuthKey created with authentication required.
            authHandler.authenticate(new AuthenticationHandler.SignatureCryptoObject(signature), 0, cancelSignal, authCallback, null);
        }

        @Override
        public void update(byte[] payload) throws SignatureException {
            try {
                // The Signature is updated before the buffer. OutputStream.write declares
                // IOException, so it is rethrown as the SignatureException this interface allows.
                signature.update(payload);
                buffer.write(payload);
            } catch (IOException e) {
                throw new SignatureException("Api28SignatureWrapper failed to update signature");
            }
        }

        // Result layout: data length prefix, signed data, signature bytes.
        @Override
        public byte[] sign() throws SignatureException {
            byte[] data = buffer.toByteArray();
            // Signature.sign resets the Signature to its post-initSign state. The buffer is not
            // cleared.
            byte[] sign = signature.sign();
            byte[] origin = new byte[PREFIX_LENGTH + sign.length + data.length];
            // The header holds the data length only. finalizeSignature takes the signature length
            // from whatever remains after the data.
            ByteUtils.intToBytes(data.length, origin, 0);
            System.arraycopy(data, 0, origin, PREFIX_LENGTH, data.length);
            System.arraycopy(sign, 0, origin, PREFIX_LENGTH + data.length, sign.length);
            return origin;
        }

        @Override
        public String getKeyName() {
            return keyName;
        }
    }
}
