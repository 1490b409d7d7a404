/*
 * Relays a ResultCallback result unchanged to a RemoteAuthenticatorCallback for
 * RemoteUAuthApiImpl.cancelRequest. If the binder call throws RemoteException, the result is
 * silently dropped.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

public class CancelCallbackForwarder implements ResultCallback {

    public final RemoteAuthenticatorCallback callback;


    public CancelCallbackForwarder(RemoteUAuthApiImpl remoteUAuthApiImpl, RemoteAuthenticatorCallback remoteAuthenticatorCallback) {
        this.callback = remoteAuthenticatorCallback;
    }


    public void onResult(int code, String userId, String jwt) {
        try {
            this.callback.onAuthResult(code, userId, jwt);
        } catch (RemoteException ex) {
        }
    }
}
