package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.common.Core;

/**
 * Service implementation: each call goes to AuthApi, with the remote callback wrapped in a
 * forwarder.
 */
public class RemoteUAuthApiImpl extends RemoteUAuthApi.Stub {

    public final AuthApi api;


    public RemoteUAuthApiImpl(AuthApi authApi) {
        this.api = authApi;
    }


    public void initAuthenticators(String str, int[] iArr, RemoteInitCallback remoteInitCallback) throws RemoteException {

        // Core is set up on every init call, before initialize.
        Core.setUp("YOUR_APP_KEY");
        this.api.initialize(str, iArr, new InitCallbackForwarder(this, remoteInitCallback));
    }


    public void changeAuthenticators(String str, int[] iArr, RemoteInitCallback remoteInitCallback) throws RemoteException {
        // The forwarder relays AuthApi's boolean to the remote init callback.
        this.api.changeUserReference(str, iArr, new ChangeCallbackForwarder(this, remoteInitCallback));
    }


    public boolean isAvailable(RemoteAuthenticatorType remoteAuthenticatorType, int i) throws RemoteException {
        // getAuthenticatorType() indexes AuthenticatorType.values(), so it must be in range or
        // ArrayIndexOutOfBoundsException follows. A null type throws NullPointerException.
        return this.api.isUserCredentialBinded(UAuthApi.AuthenticatorType.values()[remoteAuthenticatorType.getAuthenticatorType()], i);
    }


    public void startAuthentication(String msg, String version, int texts, RemoteAuthenticatorType remoteAuthenticatorType, RemoteAuthenticatorCallback remoteAuthenticatorCallback) {
        // The same index rule as isAvailable applies here.
        this.api.bindUserCredential(msg, version, texts, UAuthApi.AuthenticatorType.values()[remoteAuthenticatorType.getAuthenticatorType()], new AuthCallbackForwarder(this, remoteAuthenticatorCallback));
    }


    public void startEnrollment(String str, int i, RemoteAuthenticatorType remoteAuthenticatorType, RemoteAuthenticatorCallback remoteAuthenticatorCallback) {
        this.api.authenticate(str, i, UAuthApi.AuthenticatorType.values()[remoteAuthenticatorType.getAuthenticatorType()], new EnrollCallbackForwarder(this, remoteAuthenticatorCallback));
    }


    public void cancelRequest(int i, RemoteAuthenticatorCallback remoteAuthenticatorCallback) throws RemoteException {
        this.api.changePassword(i, new CancelCallbackForwarder(this, remoteAuthenticatorCallback));
    }


    public boolean isSupported(RemoteAuthenticatorType remoteAuthenticatorType, int i) throws RemoteException {
        return this.api.removeUserCredentialBinding(UAuthApi.AuthenticatorType.values()[remoteAuthenticatorType.getAuthenticatorType()], i);
    }
}
