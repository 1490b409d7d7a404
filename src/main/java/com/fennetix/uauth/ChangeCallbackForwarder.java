/*
 * Turns a BooleanCallback result into a RemoteInitCallback.onInit call for changeAuthenticators.
 * success must be non-null because unboxing null throws, and a RemoteException from the remote
 * side is swallowed.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

public class ChangeCallbackForwarder implements BooleanCallback {

    public final RemoteInitCallback callback;


    public ChangeCallbackForwarder(RemoteUAuthApiImpl remoteUAuthApiImpl, RemoteInitCallback remoteInitCallback) {
        this.callback = remoteInitCallback;
    }


    public void onBooleanResult(Boolean success) {
        try {
            this.callback.onInit(success.booleanValue());
        } catch (RemoteException ex) {
        }
    }
}
