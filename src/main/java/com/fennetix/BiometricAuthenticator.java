/*
 * Implements the authenticator contract for fingerprint. initialize and changeUserReference store
 * the account tag and the allowed scenes, which together name each scene's auth key through
 * buildKeyName. bind makes the app signing key on demand, then creates or reuses the scene's auth
 * key and hands its attestation model to a secure authenticator callback. authenticate signs a
 * Base64-encoded JSON subject in a registered BindingTask after the fingerprint check. Scene
 * checks gate bind, authenticate, unbind and isBound, with 105 marking an unknown scene and 102 an
 * unbound one.
 */
package com.fennetix;

import android.content.Context;
import android.os.Process;
import android.util.Base64;

import com.fennetix.common.utils.JsonUtils;
import com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.AuthenticateParameters;
import com.fennetix.uauth.model.AuthenticateResult;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.PasswordChangeResult;
import com.fennetix.uauth.model.UAuthErrCode;
import com.fennetix.uauth.model.UAuthException;

import java.nio.charset.StandardCharsets;

/**
 * Fingerprint authenticator: per scene an auth key in the device key store, attested by the app
 * key, signs the binding subject or the challenge after the user's fingerprint is accepted.
 */
public class BiometricAuthenticator implements PasswordAuthenticator {
    private static final String TAG = "BiometricAuthenticator";
    public final Context context;
    public final KeyProvider keyProvider;
    /**
     * Set by initialize or changeUserReference; null leaves the user part out of key names.
     */
    public String userTag;
    public int[] sceneIds;

    /**
     * Shows the fingerprint state of a running task through the caller's state callback.
     */
    public class StateListener implements FingerprintCallback {
        public final IAuthenticatorStateCallback listener;

        public StateListener(IAuthenticatorStateCallback listener) {
            this.listener = listener;
        }

        /**
         * Names the key that BindingTask opens a session for, so it must agree with bind, which
         * created that key under the same tag and scene.
         */
        public String authKeyName(Integer sceneId) {
            return buildKeyName(userTag, sceneId);
        }
    }

    public BiometricAuthenticator(Context context) throws UAuthException {
        // Fails at construction when no key store is registered, so later calls can rely on
        // keyProvider being set.
        if (AppKeyProvider.current == null) {
            throw new UAuthException(UAuthErrCode.ERR_NOT_SUPPORTED, "no key store for fingerprint");
        }
        this.context = context;
        this.keyProvider = AppKeyProvider.current;
    }

    @Override
    public void initialize(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback) {
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        FingerprintResult result = keyProvider.keyConfig.isSupported() ? new FingerprintResult(0, null)
                : new FingerprintResult(UAuthErrCode.ERR_NOT_SUPPORTED, "key store not supported");
        new LegacyFingerprintInitCallback(this, resultCallback).onResult(result);
    }

    @Override
    public void changeUserReference(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback) {
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        // No key is touched here: keys made under the old tag stay in the store, and isBound now
        // looks only under the new tag.
        resultCallback.onResult(true);
    }

    @Override
    public void reset() {
        TaskRegistry.getInstance().cancelAll();
    }

    @Override
    public void authenticate(String userId, Integer sceneId, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // Example: a scene outside sceneIds gives 105, and an allowed scene with no auth key gives
        // 102; only when both checks pass is the result 0 and signing starts.
        int error = !isSceneValid(sceneId) ? 105 : (!isBound(sceneId) ? 102 : 0);
        if (error != 0) {
            resultCallback.onResult(new AuthenticateResult(error));
            stateCallback.onFingerprintAuthenticationError(error, "");
            return;
        }
        String subject = JsonUtils.gson.toJson(new AuthenticateParameters.Subject(userId, sceneId), AuthenticateParameters.Subject.class);
        BindingTask task = new BindingTask(null);
        task.context = context;
        task.subjectType = sceneId;
        // The JSON of user id and scene is encoded to Base64 first, so BindingTask signs the UTF-8
        // bytes of the Base64 text, not those of the JSON.
        task.subjectJson = Base64.encodeToString(subject.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        task.keyConfig = keyProvider.keyConfig;
        task.stateListener = new StateListener(stateCallback);
        // The registry runs the task and reports its outcome to the legacy sign callback, which
        // holds both caller callbacks.
        TaskRegistry.getInstance().execute(new LegacyFingerprintSignCallback(this, resultCallback, stateCallback, new AuthenticateParameters()), task);
    }

    /**
     * The app key is made on the first binding (help code 1024 tells the user), then the binding
     * goes on.
     */
    @Override
    public void bind(final String userId, final String port, final Integer sceneId, final IAuthenticatorCallback<BindingResult> resultCallback,
                     final IAuthenticatorStateCallback stateCallback) {
        if (!isSceneValid(sceneId)) {
            resultCallback.onResult(new BindingResult(105, "scene is not valid"));
            stateCallback.onFingerprintAuthenticationError(105, "");
            return;
        }
        AuthKeyProvider keys = keyProvider.keyConfig;
        // Without the app key, the key is generated synchronously, and once it is ready bind runs
        // again from the top with the same arguments.
        if (!keys.isAvailable()) {
            stateCallback.onFingerprintAuthenticationHelp(1024, "");
            AuthResult prepared = keys.generateSigningKey();
            new PrepareAuthKeyCallback(new AuthKeyManager() {
                @Override
                public void onAuthKeyReady() {
                    bind(userId, port, sceneId, resultCallback, stateCallback);
                }

                @Override
                public void onAuthKeyFailed(FingerprintResult result) {
                    resultCallback.onResult(new BindingResult(result.errorCode, result.errorMessage));
                }
            }).onResult(new FingerprintResult(prepared.errCode, prepared.errMsg));
            return;
        }
        String keyName = buildKeyName(userTag, sceneId);
        // An existing auth key is reused, so binding a scene twice keeps the first key.
        AuthResult generated = keys.hasAuthKey(keyName) ? new AuthResult(0) : keys.generateAuthKey(keyName);
        AttestablePubKeyModel businessKey = generated.isSuccess() ? keys.getAttestationModel(keyName) : null;
        BindingRequest request = businessKey != null ? new BindingRequest(0, null, businessKey)
                : new BindingRequest(generated.isSuccess() ? -65531 : generated.errCode, generated.errMsg, null);
        new LegacySecureFingerprintAuthenticator(this, resultCallback, userId, port, sceneId, context, keyProvider, stateCallback).onResult(request);
    }

    @Override
    public void prepareChangePassword(Integer sceneId, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        resultCallback.onResult(new PasswordChangeResult(UAuthErrCode.ERR_NOT_SUPPORTED));
    }

    @Override
    public boolean unbind(Integer sceneId) {
        return isSceneValid(sceneId) && keyProvider.keyConfig.removeAuthKey(buildKeyName(userTag, sceneId), false).isSuccess();
    }

    @Override
    public boolean isBound(Integer sceneId) {
        return isSceneValid(sceneId) && keyProvider.keyConfig.hasAuthKey(buildKeyName(userTag, sceneId));
    }

    public final boolean isSceneValid(Integer sceneId) {
        if (sceneIds != null) {
            for (int scene : sceneIds) {
                // The Integer is unboxed for the comparison, so a null sceneId throws here when
                // sceneIds is set.
                if (scene == sceneId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: uid 10123, user "alice", scene 3 gives "UAUTH_10123_alice_FP_AUTH_3".
     */
    public static String buildKeyName(String userId, Integer sceneId) {
        // A null user id drops the user part: uid 10123 and scene 3 give UAUTH_10123_FP_AUTH_3.
        return "UAUTH_" + Process.myUid() + (userId == null ? "" : "_" + userId) + "_FP_AUTH_" + sceneId;
    }
}
