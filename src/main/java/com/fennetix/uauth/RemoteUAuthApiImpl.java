/*
 * Service-side implementation of RemoteUAuthApi that hands each incoming call to an AuthApi
 * method. Every remote callback is wrapped in a forwarder so that AuthApi results travel back over
 * Binder. startAuthentication calls bindUserCredential, startEnrollment calls authenticate,
 * cancelRequest calls changePassword, and isSupported calls removeUserCredentialBinding.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.common.Core;

public class RemoteUAuthApiImpl extends RemoteUAuthApi.Stub {

    public final AuthApi api;


    public RemoteUAuthApiImpl(AuthApi authApi) {
        this.api = authApi;
    }


    public void initAuthenticators(String userUID, int[] authenticatorTypes, RemoteInitCallback callback) throws RemoteException {

        // Core.setUp runs on every initAuthenticators call and before initialize, so it precedes
        // any AuthApi work started here.
        Core.setUp("YOUR_APP_KEY");
        this.api.initialize(userUID, authenticatorTypes, new InitCallbackForwarder(this, callback));
    }


    public void changeAuthenticators(String userUID, int[] authenticatorTypes, RemoteInitCallback callback) throws RemoteException {
        this.api.changeUserReference(userUID, authenticatorTypes, new ChangeCallbackForwarder(this, callback));
    }


    public boolean isAvailable(RemoteAuthenticatorType type, int scene) throws RemoteException {
        // type must be non-null, and getAuthenticatorType() must be a valid ordinal of
        // UAuthApi.AuthenticatorType: 0 picks the first constant, while a negative or too-large
        // value throws ArrayIndexOutOfBoundsException.
        return this.api.isUserCredentialBinded(UAuthApi.AuthenticatorType.values()[type.getAuthenticatorType()], scene);
    }


    public void startAuthentication(String userRef, String password, int scene, RemoteAuthenticatorType type, RemoteAuthenticatorCallback callback) {
        this.api.bindUserCredential(userRef, password, scene, UAuthApi.AuthenticatorType.values()[type.getAuthenticatorType()], new AuthCallbackForwarder(this, callback));
    }


    public void startEnrollment(String userRef, int scene, RemoteAuthenticatorType type, RemoteAuthenticatorCallback callback) {
        this.api.authenticate(userRef, scene, UAuthApi.AuthenticatorType.values()[type.getAuthenticatorType()], new EnrollCallbackForwarder(this, callback));
    }


    public void cancelRequest(int scene, RemoteAuthenticatorCallback callback) throws RemoteException {
        this.api.changePassword(scene, new CancelCallbackForwarder(this, callback));
    }


    public boolean isSupported(RemoteAuthenticatorType type, int scene) throws RemoteException {
        return this.api.removeUserCredentialBinding(UAuthApi.AuthenticatorType.values()[type.getAuthenticatorType()], scene);
    }
}
