/*
 * Implements AuthApi on top of the static state in UAuthApi. Each call wraps the caller's callback
 * in the matching adapter, checks that UAuthApi is initialized and picks the authenticator for the
 * requested type; bind and authenticate also claim UAuthApi's single busy slot before handing off.
 * Failures found before hand-off are reported synchronously through the same adapter, so callers
 * get one callback shape either way. The Context given at construction is pushed into the shared
 * state callback before each dialog-driven operation.
 */
package com.fennetix.uauth;

import android.content.Context;

import com.fennetix.AppLogger;
import com.fennetix.Logger;
import com.fennetix.PasswordAuthenticator;
import com.fennetix.common.Core;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateResult;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.PasswordChangeResult;

public class LocalUAuthApiImpl implements AuthApi {

    /**
     * A null value makes bind and authenticate fail with -65530 unless the type is SEAMLESS, and
     * makes changePassword fail with -65530.
     */
    public Context context;

    /**
     * Set while the service updates its digital-key list.
     */
    public static boolean dkUpdateFlag = false;

    public LocalUAuthApiImpl(final Context context) {
        this.context = context;
        AppLogger.logInfo("LocalUAuthApiImpl", "context: " + context);

    }

    /**
     * Core.setUp runs on every call, before UAuthApi.initialize, even when UAuthApi is already
     * initialized and answers at once; the Boolean outcome comes back through InitResultAdapter.
     */
    @Override
    public void initialize(
            String authKey,
            int[] authenticatorTypes,
            BooleanCallback callback
    ) {
      Core.setUp("CORE_APP_KEY_PLACEHOLDER");
      UAuthApi.initialize(this.context, authKey, authenticatorTypes, new InitResultAdapter(this, callback));

    }


    @Override
    public void changeUserReference(
          String newUserref, int[] authenticatorTypes, BooleanCallback callback
    ) {
        UAuthApi.changeUserReference(newUserref, authenticatorTypes, new BooleanResultAdapter(this, callback));
    }

    /**
     * Returns false in three cases the caller cannot tell apart: UAuthApi not initialized, no
     * authenticator for the type, or the scene not bound.
     */
    @Override
    public boolean isUserCredentialBinded(UAuthApi.AuthenticatorType authenticatorType, int scene) {
        Integer sceneValue = scene;
        boolean binded = false;
        if (!UAuthApi.isInitialized()) {
            Logger.error("UAuthClientSDK.UAuthApi", "isUserCredentialBinded: UAuthApi not initialized");
        } else {
            PasswordAuthenticator authenticator = UAuthApi.getAuthenticator(authenticatorType);
            if (authenticator == null) {
                Logger.error("UAuthClientSDK.UAuthApi",
                        "Authenticator " + authenticatorType.name() + " not supported");
            } else {
                binded = authenticator.isBound(sceneValue);
            }
        }
        return binded;
    }

    /**
     * Checks run in this order: not initialized gives -65529, no authenticator for the type gives
     * -65526, busy slot already held gives 103, and a null context with a non-SEAMLESS type gives
     * -65530; each reaches cb as (code, null, message).
     */
    @Override
    public void bindUserCredential(
            String userRef, String password, int scene, UAuthApi.AuthenticatorType type, ResultCallback cb
    ) {
        Context contextForCallback = this.context;
        Integer sceneValue = scene;
        IAuthenticatorCallback<BindingResult> callback = new BindingResultAdapter(this, cb);
        UAuthApi.IAuthenticatorStateCallback stateCallback = UAuthApi.stateCallback;
        if (!UAuthApi.isInitialized()) {
            Logger.error("UAuthClientSDK.UAuthApi", "bindUserCredential2: UAuthApi not initialized");
            callback.onResult(new BindingResult(-65529));
            return;
        }
        PasswordAuthenticator authenticator = UAuthApi.getAuthenticator(type);
        BindingResult result;
        if (authenticator == null) {
            result = new BindingResult(-65526);
        } else if (!UAuthApi.acquireBusy(authenticator)) {
            result = new BindingResult(103);
        } else {
            if (contextForCallback != null || type.equals(UAuthApi.AuthenticatorType.SEAMLESS)) {
                // stateCallback is one shared static instance, so this replaces the context left
                // by any earlier operation before dialogs open.
                stateCallback.setContext(contextForCallback);
                // After hand-off the method returns without calling cb itself; the outcome comes
                // through BindingResultCallback wrapping the adapter.
                authenticator.bind(userRef, password, sceneValue, new BindingResultCallback(callback), stateCallback);
                return;
            }
            result = new BindingResult(-65530, "context shall not be NULL");
        }
        callback.onResult(result);
    }

    /**
     * Same checks and codes as bindUserCredential; for example a FINGERPRINT request while no
     * fingerprint authenticator is set gives AuthenticateResult(-65526), delivered as (-65526,
     * null, message).
     */
    @Override
    public void authenticate(String authKey, int scene, UAuthApi.AuthenticatorType type, ResultCallback cb) {
        Context contextForCallback = this.context;
        Integer sceneValue = scene;
        IAuthenticatorCallback<AuthenticateResult> callback = new AuthenticateResultAdapter(this, cb);
        UAuthApi.IAuthenticatorStateCallback stateCallback = UAuthApi.stateCallback;
        AuthenticateResult result;
        if (!UAuthApi.isInitialized()) {
            Logger.error("UAuthClientSDK.UAuthApi", "authenticate: UAuthApi not initialized");
            result = new AuthenticateResult(-65529);
        } else {
            PasswordAuthenticator authenticator = UAuthApi.getAuthenticator(type);
            if (authenticator == null) {
                result = new AuthenticateResult(-65526);
            } else if (!UAuthApi.acquireBusy(authenticator)) {
                result = new AuthenticateResult(103);
            } else {
                if (contextForCallback != null || type.equals(UAuthApi.AuthenticatorType.SEAMLESS)) {
                    stateCallback.setContext(contextForCallback);
                    // On hand-off the result arrives later through AuthenticateResultCallback, not
                    // through the callback.onResult call below.
                    authenticator.authenticate(authKey, sceneValue, new AuthenticateResultCallback(callback), stateCallback);
                    return;
                }
                result = new AuthenticateResult(-65530, "context shall not be NULL");
            }
        }
        callback.onResult(result);
    }

    /**
     * Always uses the password authenticator and does not go through acquireBusy. Results for
     * missing initialization or a missing authenticator are built from the Boolean false, a null
     * context gives -65530, and on hand-off the adapter goes to prepareChangePassword without an
     * extra wrapper.
     */
    @Override
    public void changePassword(int scene, ResultCallback cb) {
        Context contextForCallback = this.context;
        Integer sceneValue = scene;
        IAuthenticatorCallback<PasswordChangeResult> callback = new PasswordChangeResultAdapter(this, cb);
        Boolean failed = false;
        PasswordChangeResult result;
        if (!UAuthApi.isInitialized()) {
            Logger.error("UAuthClientSDK.UAuthApi", "changePassword: UAuthApi not initialized");
            result = new PasswordChangeResult(failed);
        } else {
            PasswordAuthenticator passwordAuthenticator = UAuthApi.passwordAuthenticator;
            if (passwordAuthenticator == null) {
                result = new PasswordChangeResult(failed);
            } else {
                if (contextForCallback != null) {
                    UAuthApi.stateCallback.setContext(contextForCallback);
                    passwordAuthenticator.prepareChangePassword(sceneValue, callback, UAuthApi.stateCallback);
                    return;
                }
                result = new PasswordChangeResult(-65530, "context shall not be NULL");
            }
        }
        callback.onResult(result);
    }

    /**
     * UAuthApi returns false when not initialized or when the type has no authenticator, and
     * otherwise the authenticator's unbind result.
     */
    @Override
    public boolean removeUserCredentialBinding(UAuthApi.AuthenticatorType authenticatorType, int scene) {
        return UAuthApi.removeUserCredentialBinding(authenticatorType, Integer.valueOf(scene));
    }
}
