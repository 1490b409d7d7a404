/*
 * Implements the soter core operations on API 28 and newer by calling a bound soter service.
 * bindSoterService starts the binding, setSoterSupported records whether soter is usable and marks
 * initialization, and isSoterSupported stays false until then. Most key and status methods check
 * it first. Key operations forward to soterService with 0 as the first argument and turn its codes
 * or exceptions into AuthResult values, booleans or null. Signing collects the challenge into a
 * buffer and has the service sign it in one initSign and finishSign pass.
 */
package com.fennetix;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.RemoteException;
import android.util.Base64;

import com.tencent.soter.soterserver.SoterExportResult;
import com.tencent.soter.soterserver.SoterSessionResult;
import com.tencent.soter.soterserver.SoterSignResult;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AttestablePubKeyModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

/**
 * soter api implementation（for api level 28+）
 */
public class SoterCoreApi28Impl extends SoterCore {
    /**
     * Static and shared by all instances; it is never assigned within this class.
     */
    public static SoterService soterService;
    public static ServiceConnection serviceConnection;
    /**
     * soterSupported only counts once initialized is true; setSoterSupported writes both together.
     */
    public static boolean soterSupported = false;
    public static boolean initialized = false;

    public static void bindSoterService(Context context, final IAuthenticatorCallback<Boolean> callback) {
        // Below API 28 the service is not used: support is recorded as false and the callback
        // fires at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setSoterSupported(false);
            callback.onResult(soterSupported);
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.tencent.soter.soterserver.ISoterService");
        intent.setPackage("com.tencent.soter.soterserver");
        // On a successful bind this method never calls the callback; only the connection object
        // receives it.
        serviceConnection = new AuthenticatorServiceConnection(callback);

        WeakReference<Context> contextHolder = new WeakReference<>(context);
        // bindService returns false when the service cannot be found or bound, so support is
        // marked false and the callback gets false synchronously.
        if (!contextHolder.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // bindService() failed
            setSoterSupported(false);
            callback.onResult(false);
        }
    }

    /**
     * Marks initialization even when flag is false, so a failed bind still counts as a finished
     * check.
     */
    public static synchronized void setSoterSupported(boolean flag) {
        soterSupported = flag;
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isSoterSupported() {
        // Before initialization this reports false, so calls made while the bind is pending act as
        // if soter were unsupported.
        if (!isInitialized()) {
            return false;
        }
        return soterSupported;
    }

    @Override
    public AuthResult getInitStatus() {
        if (isSoterSupported()) {
            // Code 0 when supported and 2 otherwise; the other methods here reuse 2 for the
            // unsupported case.
            return new AuthResult(0);
        }
        return new AuthResult(2);
    }

    @Override
    public AuthResult getSoterStatus() {
        if (isSoterSupported()) {
            // The service's status is passed through unchanged as the AuthResult code; a
            // RemoteException or any other exception maps to 4 with the exception text.
            try {
                return new AuthResult(soterService.getStatus(0));
            } catch (RemoteException e) {
                return new AuthResult(4, e.toString());
            } catch (Exception e) {
                return new AuthResult(4, e.toString());
            }
        }
        return new AuthResult(2);
    }

    @Override
    public AuthResult removeAuthKey(String authKeyName, boolean deleteOAuthKey) {
        // Checks run in order: an empty name gives code 1, unsupported gives 2, a nonzero service
        // result gives 6 with that value appended, and any exception gives 6.
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e("SoterCoreApi28Impl", "soter: auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }
        Logger.info("SoterCoreApi28Impl", StringHelper.concat("soter: start remove key: ", authKeyName));
        if (!isSoterSupported()) {
            Logger.e("SoterCoreApi28Impl", "soter: not support soter");
            return new AuthResult(2);
        }
        try {
            int result = soterService.removeAuthKey(0, authKeyName);
            if (result != 0) {
                return new AuthResult(6, "Invalid remote operation return value" + result);
            }
            if (deleteOAuthKey) {
                Logger.info("SoterCoreApi28Impl", "soter: auto delete ask");
                // With deleteOAuthKey set, the app's global secure key is removed too when it
                // exists; its result is ignored.
                if (hasGlobalSecureKey()) {
                    deleteSigningKey();
                }
            }
            return new AuthResult(0);
        } catch (Exception e) {
            Logger.e("SoterCoreApi28Impl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("soter: removeAuthKey ")));
            return new AuthResult(6, e.toString());
        }
    }

    @Override
    public SignatureSession newSigner(String authKeyName) {
        // Returns null both for an empty name and when soter is unsupported, so callers must check
        // for null before signing.
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e("SoterCoreApi28Impl", "soter: empty authkey name");
            return null;
        }
        if (isSoterSupported()) {
            return new Api28SignatureWrapper(authKeyName, soterService);
        }
        return null;
    }

    /**
     * Accumulates every update in a byte buffer and signs the whole buffer in one service round
     * trip from sign.
     */
    private static class Api28SignatureWrapper implements SignatureSession {
        public ByteArrayOutputStream baos;
        public SoterService soterService;
        public String authKeyName;
        public Api28SignatureWrapper(String authKeyName, SoterService soterService) {
            this.authKeyName = authKeyName;
            this.soterService = soterService;
            this.baos = new ByteArrayOutputStream();
        }

        @Override
        public String getKeyName() {
            return authKeyName;
        }

        @Override
        public void authenticate(AuthenticationHandler authenticationHandler, CancellationSignal cancellationSignal, AuthCallbackHolder.AuthCallback authCallback) {
            // Delegates straight to the handler with null and 0 as the first two arguments and
            // null as the last; nothing from this wrapper is passed in.
            authenticationHandler.authenticate(null, 0, cancellationSignal, authCallback, null);
        }

        @Override
        public void update(byte[] bytes) throws SignatureException {
            try {
                baos.write(bytes);
            } catch (IOException e) {
                throw new SignatureException("Api28SignatureWrapper failed to update signature");
            }
        }

        @Override
        public byte[] sign() throws SignatureException {
            try {
                // The buffered bytes are read as UTF-8 text that must hold Base64; the decoded
                // bytes, read again as UTF-8, become the challenge the service signs.
                String challenge = baos.toString(StandardCharsets.UTF_8.name());

                // Example: if update received the bytes of "YWJj", the service signs the challenge
                // "abc".
                byte[] bytesChallenge = Base64.decode(challenge, Base64.DEFAULT);
                String challengeString = new String(bytesChallenge, StandardCharsets.UTF_8);

                SoterSessionResult sessionResult = soterService.initSign(0, authKeyName, challengeString);
                // A nonzero initSign result is raised as RemoteException so it reaches the catch
                // below and leaves as a SignatureException.
                if(sessionResult.resultCode != 0) {
                    // signature initialization failed.
                    throw new RemoteException();
                }

                SoterSignResult signResult = soterService.finishSign(sessionResult.session);
                if(signResult.resultCode != 0) {
                    // signature failed
                    throw new SignatureException("Failed to sign with " + signResult.resultCode);
                }
                // The output joins the still-encoded Base64 challenge bytes with the service
                // signature; Base64 text is ASCII, so the default charset gives the same bytes as
                // UTF-8.
                return SoterCore.join(challenge.getBytes(), signResult.signature);
            } catch (UnsupportedEncodingException e) {
                Logger.exception("SoterCoreApi28Impl", e, "Invalid charsets of encoding");
                return null;
            } catch (RemoteException e) {
                Logger.exception("SoterCoreApi28Impl", e, "soter service initSign failed");
                throw new SignatureException("SoterService Failed to connect to remote server");
            }
        }
    }

    @Override
    public boolean isKeyValid(String keyName, boolean removeIfInvalid) {
        Logger.info("SoterCoreApi28Impl", String.format("soter: checking key valid: auth key name: %s, autoDelIfNotValid: %b ", keyName, removeIfInvalid));
        if (ByteUtils.isEmpty(keyName)) {
             Logger.e("SoterCoreApi28Impl", "soter: checking key valid: authkey name not correct");
            return false;
        }
        try {
            // A key counts as valid when the service can start a signing session on the fixed test
            // challenge, shown by result code 0.
            SoterSessionResult r = soterService.initSign(0, keyName, "testchallenge");

            if(r.resultCode == 0) {
                Logger.debug("SoterCoreApi28Impl", "soter: key valid");
                return true;
            } else {
                Logger.e("SoterCoreApi28Impl", "key invalid. initSign() failed with " + r.resultCode);
                if(removeIfInvalid) {
                    // Only the auth key is removed here, never the global secure key, because
                    // deleteOAuthKey is false; the result is ignored.
                    this.removeAuthKey(keyName, false);
                }
                return false;
            }
        } catch (Exception e) {
            // 未预见的异常
            Logger.e("SoterCoreApi28Impl", "soter: occurs other exceptions: %s", e.toString());
            Logger.exception("SoterCoreApi28Impl", e, "soter: occurs other exceptions");
            return false;
        }
    }

    /**
     * Check if an Auth Key exists for this app.
     */
    @Override
    public boolean hasAuthKey(String authKeyName) {
        if(ByteUtils.isEmpty(authKeyName)) {
            Logger.e("SoterCoreApi28Impl", "soter: empty authkey name");
            return false;
        }
        if(isSoterSupported()) {
            try {
                // Service exceptions are logged and fall through to false, so false means either
                // no key or a failed call.
                return soterService.hasAuthKey(0, authKeyName);
            } catch (Exception e) {
                Logger.e("SoterCoreApi28Impl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("hasAppGlobalSecureKey() failed with ")));
            }
        }
        return false;
    }

    /**
     * Check if a global secure key exists for this app.
     */
    @Override
    public boolean hasGlobalSecureKey() {
        if(isSoterSupported()) {
            try {
                return soterService.hasAppGlobalSecureKey(0);
            } catch (Exception e) {
                Logger.e("SoterCoreApi28Impl", StringHelper.exceptionToString(e, StringHelper.newStringBuilder("hasAppGlobalSecureKey() failed with ")));
            }
        }
        return false;
    }

    /**
     * Get model of an app's global secure key
     */
    @Override
    public AttestablePubKeyModel getGlobalKeyModel() {
        if (isSoterSupported()) {
            try {
                SoterExportResult r = soterService.exportAppGlobalSecureKey(0);
                // Parsed under the app key name from AppKeyConfig with true as the second
                // argument, where getKeyModel passes the auth key name and false.
                return parsePubKey(AppKeyConfig.getInstance().appKeyName, true, r.exportData);
            } catch (RemoteException e) {
                // 远程服务未及时响应或异常
                Logger.e("SoterCoreApi28Impl", StringHelper.newStringBuilder("getAppGlobalSecureKeyModel() failed with ").append(e.toString()).toString());
            } catch (Exception e) {
                // 其他异常
                Logger.exception("SoterCoreApi28Impl", e, "getAppGlobalSecureKeyModel() failed");
            }
        }
        // Null means either unsupported soter, which is not logged, or a failed export, which is.
        return null;
    }

    @Override
    public AttestablePubKeyModel getKeyModel(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e("SoterCoreApi28Impl", "soter: auth key name is null or nil. abort.");
            return null;
        }
        if (isSoterSupported()) {
            try {
                SoterExportResult r = soterService.exportAuthKey(0, authKeyName);
                return parsePubKey(authKeyName, false, r.exportData);
            } catch (RemoteException e) {
                // 远程服务未及时响应或异常
                Logger.e("SoterCoreApi28Impl", StringHelper.newStringBuilder("getAppGlobalSecureKeyModel() failed with ").append(e.toString()).toString());
            } catch (Exception e) {
                // 其他异常
                Logger.exception("SoterCoreApi28Impl", e, "getAppGlobalSecureKeyModel() failed");
            }
        } else {
            Logger.e("SoterCoreApi28Impl", "soter: not supported");
        }
        return null;
    }

    @Override
    public AuthResult getKeyStatus(String authKeyName) {
        if (ByteUtils.isEmpty(authKeyName)) {
            Logger.e("SoterCoreApi28Impl", "soter: auth key name is null or nil. abort.");
            return new AuthResult(1, "no authKeyName");
        }
        if (!isSoterSupported()) {
            return new AuthResult(2);
        }
        try {
            // The service status is passed through as the code; any exception maps to 5, unlike
            // the 4 from getSoterStatus and 6 from removeAuthKey.
            return new AuthResult(soterService.getKeyStatus(0, authKeyName));
        } catch (RemoteException e) {
            // 远程服务未及时响应或异常
            return new AuthResult(5, e.toString());
        } catch (Exception e) {
            // 其他异常
            return new AuthResult(5, e.toString());
        }
    }
}
