/*
 * Manages password-protected RSA signing keys in a crypto key store, one per user tag and scene,
 * and runs binding, authentication and password change as a handshake with a state callback. Each
 * public entry checks the scene and then gives the state callback a PasswordContext. The UI
 * answers through sendPassword, which starts an AsyncTask that does the key-store work off the
 * main thread, or through sendKeyCode, which ends the flow with an error result. The entered
 * password is passed as the attest, export or import parameter of each key-store call. initialize
 * or changeUserReference must run first, because every key name and scene check reads userTag and
 * sceneIds.
 */
package com.fennetix;

import android.os.AsyncTask;
import android.os.Process;
import android.util.Base64;

import com.fennetix.common.Core;
import com.fennetix.common.utils.JsonUtils;
import com.fennetix.crypto.CryptoException;
import com.fennetix.crypto.CryptoKeyExportationParam;
import com.fennetix.crypto.CryptoKeyManager;
import com.fennetix.crypto.CryptoKeyOperation;
import com.fennetix.crypto.params.KeyType;
import com.fennetix.crypto.params.OperationPurpose;
import com.fennetix.uauth.UAuthApi;
import com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.AuthenticateParameters;
import com.fennetix.uauth.model.AuthenticateResult;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.CryptoPubKeyModel;
import com.fennetix.uauth.model.PasswordChangeResult;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;

public class LegacyPasswordAuthenticator implements PasswordAuthenticator {
    private static final String LOG_TAG = "LegacySecurePasswordAuthenticator";
    /**
     * Scenes this instance may work with; while null, isSceneAllowed returns true for every id, so
     * authenticate, bind, unbind and isBound reject all scenes.
     */
    public int[] sceneIds;
    /**
     * Account tag that goes into every key name built by buildKeyName.
     */
    public String userTag;

    @Override // com.fennetix.PasswordAuthenticator
    public void initialize(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback) {
        // Only stores the values and reports success at once; no key-store work happens here.
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        resultCallback.onResult(true);
    }

    @Override // com.fennetix.PasswordAuthenticator
    public void changeUserReference(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback) {
        // Keys created under the previous tag keep their old names, so isBound and unbind stop
        // finding them once the tag changes.
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        resultCallback.onResult(true);
    }

    /**
     * Holds one authentication attempt between the prompt and the password entry; the challenge is
     * already Base64-encoded JSON of the subject.
     */
    public static class AuthenticateContext implements IAuthenticatorStateCallback.PasswordContext {
        public Integer sceneId;
        public String challenge;
        public IAuthenticatorCallback<AuthenticateResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public String userId;

        public AuthenticateContext(Integer sceneId, String userId, String challenge, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.challenge = challenge;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendPassword(String password) {
            // The password goes into the task's attestParam slot, where it unlocks the scene key.
            new AuthenticateTask(this.sceneId, this.userId, password, this.challenge, this.resultCallback, this.stateCallback).execute(new Void[0]);
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendKeyCode(int keyCode) {
            // Every key code, whatever its value, ends authentication as a cancel (-65525).
            this.resultCallback.onResult(new AuthenticateResult(-65525, "User canceled"));
        }
    }

    /**
     * Signs the challenge with the scene key and then exports that key's public half, so the
     * result carries both the signature and the key needed to check it.
     */
    private static class AuthenticateTask extends AsyncTask<Void, Void, Void> {
        public String attestParam;
        public String challenge;
        public IAuthenticatorCallback<AuthenticateResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;
        public CryptoKeyManager keyManager = null;
        public CryptoKeyOperation keyOperation = null;

        public AuthenticateTask(Integer sceneId, String userId, String attestParam, String challenge, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.attestParam = attestParam;
            this.challenge = challenge;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the progress hint (1012) always
            // comes before any result.
            this.stateCallback.onPasswordAuthenticationHelp(1012, "Authenticating...");
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            AuthenticateParameters parameters = new AuthenticateParameters();
            try {
                this.keyOperation = new CryptoKeyOperation(Core.serviceProviderId);
                // Attests over the raw bytes of the Base64 challenge string, not over the decoded
                // JSON; a wrong password surfaces here as a CryptoException.
                byte[] signature = this.keyOperation.attest(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.attestParam, this.challenge.getBytes());
                parameters.setData(this.challenge);
                parameters.setSignature(Base64.encodeToString(signature, Base64.DEFAULT));
                parameters.setSigningKeyName(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()));
                parameters.setSigningParameters(null);
            } catch (CryptoException e) {
                // An attestation failure is reported to both callbacks with code 107; the export
                // step below then never runs.
                this.resultCallback.onResult(new AuthenticateResult(107, e.getMessage()));
                this.stateCallback.onPasswordAuthenticationError(107, "");
                return null;
            } finally {
                // This finally also runs on the early return in the catch, so the operation is
                // disposed on every path.
                if (this.keyOperation != null) {
                    this.keyOperation.dispose();
                }
            }
            try {
                // The key store alias is the SHA-256 of the key name in Base64, the same
                // derivation BindingTask uses when it creates the key, so the export finds that
                // key.
                String keyAlias = ByteUtils.sha256Base64(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()).getBytes());
                this.keyManager = new CryptoKeyManager(Core.serviceProviderId);
                CryptoKeyExportationParam exportedKey = this.keyManager.exportKey(KeyType.RSA_PUBLIC, keyAlias, LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.attestParam);
                parameters.setAttestablePubKeyModel(new CryptoPubKeyModel(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), AttestablePubKeyModel.KeyType.CRYPTO_AUTHK, exportedKey.getAuthKeyId(), exportedKey.getKeyData()));
            } catch (CryptoException e) {
                // Export failures reach only the result callback; unlike the attestation failure,
                // no error goes to the state callback.
                this.resultCallback.onResult(new AuthenticateResult(-65531, e.getMessage()));
                return null;
            } catch (InvalidKeyException e) {
                this.resultCallback.onResult(new AuthenticateResult(-65536, "Build attestPubKeyModel failed"));
                return null;
            } finally {
                if (this.keyManager != null) {
                    this.keyManager.dispose();
                }
            }
            // Called from doInBackground, so the result callback runs on the worker thread, not
            // the main thread.
            this.resultCallback.onResult(new AuthenticateResult(parameters));
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Every path in doInBackground returns normally, so code 1010 is sent after success
            // and after failure alike.
            this.stateCallback.onPasswordAuthenticationHelp(1010, null);
        }
    }

    /**
     * First round of a password change: collects the current password, which ExportWrapperKeyTask
     * uses to unlock the scene key.
     */
    public static class PasswordChangeInitContext implements IAuthenticatorStateCallback.PasswordContext {
        public IAuthenticatorCallback<PasswordChangeResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;

        public PasswordChangeInitContext(Integer sceneId, String userId, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendPassword(String password) {
            new ExportWrapperKeyTask(this.sceneId, this.userId, password, this.resultCallback, this.stateCallback).execute(new Void[0]);
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendKeyCode(int keyCode) {
            this.resultCallback.onResult(new PasswordChangeResult(-65525, "User canceled"));
        }
    }

    /**
     * Exports the wrapper key of the scene key using the current password; only on success does it
     * open the second round that asks for the new password.
     */
    private static class ExportWrapperKeyTask extends AsyncTask<Void, Void, Void> {
        public String exportParam;
        public IAuthenticatorCallback<PasswordChangeResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;
        public byte[] wrapperKey = null;
        /**
         * Written on the worker thread and read in onPostExecute on the main thread; a failure
         * leaves it false, so no second round starts.
         */
        public boolean exported = false;

        public ExportWrapperKeyTask(Integer sceneId, String userId, String exportParam, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.exportParam = exportParam;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            CryptoKeyManager keyManager = null;
            try {
                keyManager = new CryptoKeyManager(Core.serviceProviderId);
                this.wrapperKey = keyManager.exportWrapperKey(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.exportParam);
                this.exported = true;
            } catch (CryptoException e) {
                // Unlike the other tasks, the result code comes from the exception's own error
                // code, while the state callback still gets 107.
                this.resultCallback.onResult(new PasswordChangeResult(e.getErrorCode().code, e.getMessage()));
                this.stateCallback.onPasswordAuthenticationError(107, "");
                this.exported = false;
            } finally {
                if (keyManager != null) {
                    keyManager.dispose();
                }
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.exported) {
                // The current password goes into the slot named wrapKeyAlgorithm, so
                // ImportWrapperKeyTask later receives it in its third argument position.
                this.stateCallback.onFinishPasswordChange(new PasswordChangeContext(this.sceneId, this.userId, this.exportParam, this.wrapperKey, this.resultCallback, this.stateCallback));
            }
        }
    }

    /**
     * Second round of a password change: holds the exported wrapper key and the current password
     * until the new password arrives.
     */
    public static class PasswordChangeContext implements IAuthenticatorStateCallback.PasswordContext {
        public IAuthenticatorCallback<PasswordChangeResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;
        public String wrapKeyAlgorithm = null;
        public byte[] wrappedKey = null;

        public PasswordChangeContext(Integer sceneId, String userId, String wrapKeyAlgorithm, byte[] wrappedKey, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.wrapKeyAlgorithm = wrapKeyAlgorithm;
            this.wrappedKey = wrappedKey;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendPassword(String password) {
            // The new password takes the wrapKeyParams slot, so the import receives old password,
            // new password and wrapped key in that order.
            new ImportWrapperKeyTask(this.sceneId, this.userId, this.wrapKeyAlgorithm, password, this.wrappedKey, this.resultCallback).execute(new Void[0]);
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendKeyCode(int keyCode) {
            // Key code 1 reports mismatched new passwords (108) to both callbacks; any other code
            // counts as a cancel.
            if (1 == keyCode) {
                this.resultCallback.onResult(new PasswordChangeResult(108, " different new passwords"));
                this.stateCallback.onPasswordAuthenticationError(108, null);
                return;
            }
            this.resultCallback.onResult(new PasswordChangeResult(-65525, "User canceled"));
        }
    }

    /**
     * Re-imports the wrapper key under the same key name using the old and new passwords, then
     * reports the store's own result code.
     */
    private static class ImportWrapperKeyTask extends AsyncTask<Void, Void, Void> {
        public String wrapKeyAlgorithm;
        public String wrapKeyParams;
        public byte[] wrappedKey;
        public IAuthenticatorCallback<PasswordChangeResult> resultCallback = null;
        public Integer sceneId = null;
        public String userId = null;

        public ImportWrapperKeyTask(Integer sceneId, String userId, String wrapKeyAlgorithm, String wrapKeyParams, byte[] wrappedKey, IAuthenticatorCallback<PasswordChangeResult> resultCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.wrapKeyAlgorithm = wrapKeyAlgorithm;
            this.wrapKeyParams = wrapKeyParams;
            this.wrappedKey = wrappedKey;
            this.resultCallback = resultCallback;
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            CryptoKeyManager keyManager = null;
            try {
                keyManager = new CryptoKeyManager(Core.serviceProviderId);
                // The returned code is passed through unchanged, so a non-zero value from the
                // store is delivered as the change result rather than raised.
                int resultCode = keyManager.importWrapperKey(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.wrapKeyAlgorithm, this.wrapKeyParams, this.wrappedKey);
                this.resultCallback.onResult(new PasswordChangeResult(resultCode));
            } catch (CryptoException e) {
                this.resultCallback.onResult(new PasswordChangeResult(e.getErrorCode().code, e.getMessage()));
            } finally {
                if (keyManager != null) {
                    keyManager.dispose();
                }
            }
            return null;
        }
    }

    @Override // com.fennetix.PasswordAuthenticator
    public void reset() {
    }

    @Override // com.fennetix.PasswordAuthenticator
    public void authenticate(String userId, Integer sceneId, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // True here means the scene is not configured, giving error 105; sceneId must not be null,
        // because intValue() is called on it.
        if (isSceneAllowed(sceneId.intValue())) {
            Logger.e(LOG_TAG, "scene is not valid");
            resultCallback.onResult(new AuthenticateResult(105, "scene is not valid"));
            stateCallback.onPasswordAuthenticationError(105, "");
        } else if (!isBound(sceneId)) {
            Logger.e(LOG_TAG, "scene is not valid");
            resultCallback.onResult(new AuthenticateResult(102, "Haven't bound yet"));
            stateCallback.onPasswordAuthenticationError(102, "");
        } else {
            // The challenge is the caller's userId and scene as Gson JSON, UTF-8 encoded and then
            // Base64-encoded with flags 0, which equals Base64.DEFAULT.
            AuthenticateParameters.Subject subject = new AuthenticateParameters.Subject(userId, sceneId);
            String challengeJson = JsonUtils.gson.toJson(subject, AuthenticateParameters.Subject.class);
            String challenge = Base64.encodeToString(challengeJson.getBytes(StandardCharsets.UTF_8), 0);
            // The context carries userTag rather than the userId argument, and userTag is what
            // names the signing key.
            stateCallback.onStartPasswordAuthentication(new AuthenticateContext(sceneId, this.userTag, challenge, resultCallback, stateCallback));
        }
    }

    @Override // com.fennetix.PasswordAuthenticator
    public void bind(String userId, String port, Integer sceneId, IAuthenticatorCallback<BindingResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // Only the scene check blocks binding; an existing key is reused by the task instead of
        // being treated as an error.
        if (isSceneAllowed(sceneId.intValue())) {
            Logger.e(LOG_TAG, "scene is not valid");
            resultCallback.onResult(new BindingResult(105, "scene is not valid"));
            stateCallback.onPasswordAuthenticationError(105, "");
            return;
        }
        // Unlike authentication, the binding subject also records the port and the PASSWORD
        // authenticator type.
        BindingParameters.Subject subject = new BindingParameters.Subject(userId, port, sceneId, UAuthApi.AuthenticatorType.PASSWORD);
        String challengeJson = JsonUtils.gson.toJson(subject, BindingParameters.Subject.class);
        String challenge = Base64.encodeToString(challengeJson.getBytes(StandardCharsets.UTF_8), 0);
        if (challenge == null) {
            Logger.e(LOG_TAG, "build binding Subject failed");
            resultCallback.onResult(new BindingResult(-65531, "Failed to convert binding subject into json"));
        }
        // The user sees the binding prompt and the password they enter becomes the protection of
        // the newly generated scene key.
        stateCallback.onStartPasswordBinding(new BindingContext(sceneId, this.userTag, challenge, resultCallback, stateCallback));
    }

    /**
     * Holds one binding attempt until the password arrives; key code 1 means the two new passwords
     * differed.
     */
    private class BindingContext implements IAuthenticatorStateCallback.PasswordContext {
        public IAuthenticatorCallback<BindingResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;
        public String challenge = null;

        public BindingContext(Integer sceneId, String userId, String challenge, IAuthenticatorCallback<BindingResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.challenge = challenge;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendPassword(String password) {
            new BindingTask(this.sceneId, this.userId, password, this.challenge, this.resultCallback, this.stateCallback).execute(new Void[0]);
        }

        @Override // com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback.PasswordContext
        public void sendKeyCode(int keyCode) {
            if (1 == keyCode) {
                this.resultCallback.onResult(new BindingResult(108, " different new passwords"));
                this.stateCallback.onPasswordAuthenticationError(108, null);
                return;
            }
            // Any key code other than 1 ends binding as a cancel (-65525).
            this.resultCallback.onResult(new BindingResult(-65525, "User canceled"));
        }
    }

    /**
     * Creates or reuses the app key and the scene key, exports both public halves, then signs the
     * challenge with the scene key to prove the key is held.
     */
    private static class BindingTask extends AsyncTask<Void, Void, Void> {
        public CryptoKeyManager keyManager;
        public CryptoKeyOperation keyOperation;
        public IAuthenticatorCallback<BindingResult> resultCallback;
        public IAuthenticatorStateCallback stateCallback;
        public Integer sceneId = null;
        public String userId = null;
        public String attestParam = null;
        public String challenge = null;

        public BindingTask(Integer sceneId, String userId, String attestParam, String challenge, IAuthenticatorCallback<BindingResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
            this.sceneId = sceneId;
            this.userId = userId;
            this.attestParam = attestParam;
            this.challenge = challenge;
            this.resultCallback = resultCallback;
            this.stateCallback = stateCallback;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            this.stateCallback.onPasswordAuthenticationHelp(1011, "Binding...");
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            BindingParameters parameters = new BindingParameters();
            try {
                // The key manager is disposed in the finally below, before the signing step
                // creates its own key operation.
                this.keyManager = new CryptoKeyManager(Core.serviceProviderId);
                parameters.setApplicationKey(buildAppKeyModel());
                // The app key must be built first, because the scene key is generated with the app
                // key's name as its last argument.
                parameters.setBusinessKey(buildBusinessKeyModel());
            } catch (CryptoException e) {
                // Error -53135 also goes to the state callback; every crypto or key error is
                // reported to the result callback as -65536.
                if (e.getErrorCode().code == -53135) {
                    this.stateCallback.onPasswordAuthenticationError(-53135, null);
                }
                this.resultCallback.onResult(new BindingResult(-65536, e.getMessage()));
                return null;
            } catch (InvalidKeyException e) {
                this.resultCallback.onResult(new BindingResult(-65536, e.getMessage()));
                return null;
            } finally {
                if (this.keyManager != null) {
                    this.keyManager.dispose();
                }
            }
            try {
                this.keyOperation = new CryptoKeyOperation(Core.serviceProviderId);
                // The result callback fires only after the signature succeeds, so a caller never
                // gets parameters without a challenge signature.
                parameters.setSignatureResult(signChallenge(this.challenge.getBytes()));
                this.resultCallback.onResult(new BindingResult(parameters));
            } catch (CryptoException e) {
                this.resultCallback.onResult(new BindingResult(-65536, e.getMessage()));
            } finally {
                if (this.keyOperation != null) {
                    this.keyOperation.dispose();
                }
            }
            return null;
        }

        /**
         * Attests the challenge with the scene key unlocked by the password and packs key name,
         * challenge text and Base64 signature into one result.
         */
        public final AttestationResult signChallenge(byte[] challenge) {
            byte[] asAttestableKey = this.keyOperation.attest(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.attestParam, challenge);
            AttestationResult attestationResult = new AttestationResult(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()));
            attestationResult.challenge = new String(challenge);
            attestationResult.challengeSignature = Base64.encodeToString(asAttestableKey, Base64.DEFAULT);
            return attestationResult;
        }

        /**
         * The app key is one per process uid and, unlike the scene key, is generated and exported
         * with no password.
         */
        public final CryptoPubKeyModel buildAppKeyModel() throws InvalidKeyException {
            String appKeyAlias = ByteUtils.sha256Base64(LegacyPasswordAuthenticator.askKeyName().getBytes());
            // Presence is checked by key name, but generation and export use the hashed alias;
            // both are derived from the same askKeyName value.
            if (!this.keyManager.haskey(LegacyPasswordAuthenticator.askKeyName())) {
                this.keyManager.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, appKeyAlias, null, LegacyPasswordAuthenticator.askKeyName(), null, null);
            }
            CryptoKeyExportationParam askKey = this.keyManager.exportKey(KeyType.RSA_PUBLIC, appKeyAlias, LegacyPasswordAuthenticator.askKeyName(), null);
            return new CryptoPubKeyModel(LegacyPasswordAuthenticator.askKeyName(), AttestablePubKeyModel.KeyType.CRYPTO_ASK, askKey.getAuthKeyId(), askKey.getKeyData());
        }

        /**
         * The scene key is a 2048-bit RSA signing key protected by the password, generated only
         * when the key name is missing.
         */
        public final CryptoPubKeyModel buildBusinessKeyModel() throws InvalidKeyException {
            String bankKeyAlias = ByteUtils.sha256Base64(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()).getBytes());
            if (!this.keyManager.haskey(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()))) {
                // A key that already exists keeps its old password; the export below then uses the
                // password just entered, so a wrong one fails there.
                this.keyManager.generateKey(KeyType.RSA_PRIVATE, 2048, OperationPurpose.KEY_PURPOSE_SIGN, bankKeyAlias, this.attestParam, LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), null, LegacyPasswordAuthenticator.askKeyName());
            }
            CryptoKeyExportationParam bankKey = this.keyManager.exportKey(KeyType.RSA_PUBLIC, bankKeyAlias, LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), this.attestParam);
            return new CryptoPubKeyModel(LegacyPasswordAuthenticator.buildKeyName(this.userId, this.sceneId.intValue()), AttestablePubKeyModel.KeyType.CRYPTO_AUTHK, bankKey.getAuthKeyId(), bankKey.getKeyData());
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Sent once doInBackground has returned, on success and on failure alike.
            this.stateCallback.onPasswordAuthenticationHelp(1010, null);
        }
    }

    /**
     * With a uid of 10123 this returns UAUTH_10123_PWD_ASK; it is fixed per app, shared across
     * users and scenes.
     */
    public static String askKeyName() {
        StringBuilder keyAliasBuilder = new StringBuilder();
        keyAliasBuilder.append("UAUTH_");
        keyAliasBuilder.append(Process.myUid());
        keyAliasBuilder.append("_PWD_ASK");
        return keyAliasBuilder.toString();
    }

    /**
     * With uid 10123, userId u1 and scene 3 this gives UAUTH_10123_u1_PWD_AUTH_3; a null userId
     * gives UAUTH_10123_PWD_AUTH_3, so tagless calls share one key per scene.
     */
    public static String buildKeyName(String userId, int sceneId) {
        StringBuilder securePwdKeyAliasBuilder = new StringBuilder();
        securePwdKeyAliasBuilder.append("UAUTH_");
        if (userId == null) {
            securePwdKeyAliasBuilder.append(Process.myUid());
        } else {
            securePwdKeyAliasBuilder.append(Process.myUid()).append("_").append(userId);
        }
        return securePwdKeyAliasBuilder.append("_").append("PWD_AUTH").append("_").append(sceneId).toString();
    }

    @Override // com.fennetix.PasswordAuthenticator
    public void prepareChangePassword(Integer sceneId, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // An unconfigured scene also fails here, because isBound returns false for it, so callers
        // get 102 instead of 105.
        if (!isBound(sceneId)) {
            Logger.e(LOG_TAG, "scene is not valid");
            resultCallback.onResult(new PasswordChangeResult(102, "Haven't bound yet"));
            stateCallback.onPasswordAuthenticationError(102, "");
            return;
        }
        // Starts the two-round change; the first password collected is the current one.
        stateCallback.onPreparePasswordChange(new PasswordChangeInitContext(sceneId, this.userTag, resultCallback, stateCallback));
    }

    @Override // com.fennetix.PasswordAuthenticator
    public boolean unbind(Integer sceneId) {
        // Unconfigured scenes are never deleted and report false, the same as a failed delete.
        if (isSceneAllowed(sceneId.intValue())) {
            return false;
        }
        CryptoKeyManager keyManager = null;
        try {
            keyManager = new CryptoKeyManager(Core.serviceProviderId);
            // Success means the store returned 0 for the delete; any other code, or a
            // CryptoException, yields false.
            return keyManager.deleteKey(buildKeyName(this.userTag, sceneId.intValue())) == 0;
        } catch (CryptoException e) {
            return false;
        } finally {
            if (keyManager != null) {
                keyManager.dispose();
            }
        }
    }

    @Override // com.fennetix.PasswordAuthenticator
    public boolean isBound(Integer sceneId) {
        // Binding is judged only by whether a key exists under the current userTag and scene, not
        // by checking its password.
        if (isSceneAllowed(sceneId.intValue())) {
            return false;
        }
        CryptoKeyManager keyManager = null;
        try {
            keyManager = new CryptoKeyManager(Core.serviceProviderId);
            return keyManager.haskey(buildKeyName(this.userTag, sceneId.intValue()));
        } catch (CryptoException e) {
            return false;
        } finally {
            if (keyManager != null) {
                keyManager.dispose();
            }
        }
    }

    // Returns true when the scene is not among the configured scenes (or none are configured).
    public final boolean isSceneAllowed(int scene_id) {
        if (this.sceneIds == null) {
            return true;
        }
        int[] bindingScenes = this.sceneIds;
        for (int sceneId : bindingScenes) {
            if (sceneId == scene_id) {
                return false;
            }
        }
        return true;
    }
}
