/*
 * Password-free authenticator built on CryptoBootstrap: for each user tag and scene it keeps one
 * key in the backend, named by buildKeyName. Binding creates that key, signs a Base64 challenge of
 * the binding subject and returns the signature with the backend's application and auth public
 * keys. Authenticating signs a challenge of the user and scene with the same key. A scene counts
 * only if it is in the list given to initialize or changeUserReference, so one of them must run
 * before any other call succeeds. The state callbacks are never used.
 */
package com.fennetix;

import android.os.Process;
import android.util.Base64;

import com.fennetix.common.utils.JsonUtils;
import com.fennetix.uauth.UAuthApi;
import com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateParameters;
import com.fennetix.uauth.model.AuthenticateResult;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.ISignatureResult;
import com.fennetix.uauth.model.PasswordChangeResult;
import com.fennetix.uauth.model.UAuthErrCode;

import java.nio.charset.StandardCharsets;

/**
 * Authentication without user interaction: the backend chosen by CryptoBootstrap keeps one auth
 * key per user and scene, attested by its app key, and signs with it directly.
 */
public class SeamlessAuthenticator implements PasswordAuthenticator {
    private static final String TAG = "SeamlessAuthenticator";
    /**
     * Set by initialize or changeUserReference and part of every key name; when null, the user
     * segment is left out of the name.
     */
    public String userTag;
    /**
     * Scenes this instance accepts; while null, isSceneValid rejects every scene.
     */
    public int[] sceneIds;

    @Override
    public void initialize(String accountTag, int[] bindingScenes, final IAuthenticatorCallback<Boolean> resultCallback) {
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        // This callback only logs; the answer given to the caller comes from the checks below, not
        // from this callback.
        CryptoBootstrap.initialize(new IAuthenticatorCallback<Boolean>() {
            @Override
            public void onResult(Boolean available) {
                Logger.info(TAG, "seamless backend available: " + available);
            }
        });
        // True only when bootstrap reports ready and a backend exists that says it is supported.
        resultCallback.onResult(CryptoBootstrap.isReady() && CryptoBootstrap.backend != null && CryptoBootstrap.backend.isSupported());
    }

    @Override
    public void changeUserReference(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback) {
        this.userTag = accountTag;
        this.sceneIds = bindingScenes;
        // Only swaps user and scenes; keys made under the old user keep their old names, so
        // isBound now looks for keys of the new user.
        resultCallback.onResult(true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void authenticate(String userId, Integer sceneId, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // Checked before isBound, so an unknown scene gives code 105 rather than 102.
        if (!isSceneValid(sceneId)) {
            resultCallback.onResult(new AuthenticateResult(105, "scene is not valid"));
            return;
        }
        if (!isBound(sceneId)) {
            resultCallback.onResult(new AuthenticateResult(102, "Haven't bound yet"));
            return;
        }
        // The key name comes from the stored userTag, while the signed subject uses the userId
        // argument; the two are not compared.
        String keyName = buildKeyName(userTag, sceneId);
        String subject = JsonUtils.gson.toJson(new AuthenticateParameters.Subject(userId, sceneId), AuthenticateParameters.Subject.class);
        // Base64.DEFAULT adds line breaks, and they are part of the bytes signed, which are the
        // Base64 text rather than the raw JSON.
        String challenge = Base64.encodeToString(subject.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // A null result means the backend gave no signature, reported as -65529.
        ISignatureResult signature = CryptoBootstrap.sign(keyName, false, challenge.getBytes(StandardCharsets.UTF_8));
        if (signature == null) {
            resultCallback.onResult(new AuthenticateResult(-65529, "Empty signing result"));
            return;
        }
        AuthenticateParameters parameters = new AuthenticateParameters();
        parameters.setData(signature.getData());
        parameters.setSignature(signature.getSignature());
        parameters.setSigningKeyName(keyName);
        parameters.setSigningParameters(signature.getSigningParameters());
        // Sends the public key of the signing key along with the signature and its parameters.
        parameters.setAttestablePubKeyModel(CryptoBootstrap.getPubKey(keyName));
        resultCallback.onResult(new AuthenticateResult(parameters));
    }

    @Override
    public void bind(String userId, String port, Integer sceneId, IAuthenticatorCallback<BindingResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        if (!isSceneValid(sceneId)) {
            resultCallback.onResult(new BindingResult(105, "scene is not valid"));
            return;
        }
        // Read once, so every check and call below uses the same backend even if
        // CryptoBootstrap.backend is replaced meanwhile.
        AuthBackend backend = CryptoBootstrap.backend;
        String keyName = buildKeyName(userTag, sceneId);
        // generateAuthKey runs only after all support checks pass, thanks to short-circuiting; if
        // it returns false, that also ends in ERR_NOT_SUPPORTED.
        if (!CryptoBootstrap.isReady() || backend == null || !backend.isSupported() || !backend.generateAuthKey(keyName)) {
            resultCallback.onResult(new BindingResult(UAuthErrCode.ERR_NOT_SUPPORTED, "no seamless key store"));
            return;
        }
        // Unlike authentication, the bind subject also names the port and the SEAMLESS type.
        BindingParameters.Subject subject = new BindingParameters.Subject(userId, port, sceneId, UAuthApi.AuthenticatorType.SEAMLESS);
        String challenge = Base64.encodeToString(JsonUtils.gson.toJson(subject, BindingParameters.Subject.class)
                .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        ISignatureResult signature = backend.signChallenge(keyName, true, challenge.getBytes(StandardCharsets.UTF_8));
        BindingParameters parameters = new BindingParameters();
        parameters.setApplicationKey(backend.getPubKeyModel());
        parameters.setBusinessKey(backend.getAuthKeyModel(keyName));
        // A missing signature or either missing key fails the whole bind with -65536, so no
        // partial binding is returned.
        if (signature == null || parameters.applicationKey == null || parameters.businessKey == null) {
            resultCallback.onResult(new BindingResult(-65536, "Failed to build the seamless binding"));
            return;
        }
        parameters.setSignatureResult(signature);
        resultCallback.onResult(new BindingResult(parameters));
    }

    @Override
    public void prepareChangePassword(Integer sceneId, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback) {
        // Always answers ERR_NOT_SUPPORTED.
        resultCallback.onResult(new PasswordChangeResult(UAuthErrCode.ERR_NOT_SUPPORTED));
    }

    @Override
    public boolean unbind(Integer sceneId) {
        // False for an unknown scene or a missing backend; otherwise whatever removeAuthKey
        // returns for this user and scene's key.
        return isSceneValid(sceneId) && CryptoBootstrap.backend != null
                && CryptoBootstrap.backend.removeAuthKey(buildKeyName(userTag, sceneId), false);
    }

    @Override
    public boolean isBound(Integer sceneId) {
        // Bound means the backend holds a key under this user's and scene's name.
        return isSceneValid(sceneId) && CryptoBootstrap.backend != null
                && CryptoBootstrap.backend.hasAuthKey(buildKeyName(userTag, sceneId));
    }

    public final boolean isSceneValid(Integer sceneId) {
        if (sceneIds != null) {
            for (int scene : sceneIds) {
                // The Integer is unboxed for the comparison, so a null sceneId throws
                // NullPointerException once sceneIds has any entry.
                if (scene == sceneId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: uid 10123, user "alice", scene 3 gives "UAUTH_10123_alice_SEAMLESS_AUTH_3".
     */
    public static String buildKeyName(String userId, Integer sceneId) {
        // The app's uid is always part of the name; a null user drops the user segment, so uid
        // 10123 and scene 3 give UAUTH_10123_SEAMLESS_AUTH_3.
        return "UAUTH_" + Process.myUid() + (userId == null ? "" : "_" + userId) + "_SEAMLESS_AUTH_" + sceneId;
    }
}
