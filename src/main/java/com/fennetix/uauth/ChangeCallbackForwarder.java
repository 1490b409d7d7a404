package com.fennetix.uauth;

import android.os.RemoteException;

public class ChangeCallbackForwarder implements BooleanCallback {

    public final RemoteInitCallback callback;


    public ChangeCallbackForwarder(RemoteUAuthApiImpl remoteUAuthApiImpl, RemoteInitCallback remoteInitCallback) {
        this.callback = remoteInitCallback;
    }


    /**
     * bool must not be null: unboxing throws NullPointerException, and only RemoteException is
     * caught here.
     */
    public void onBooleanResult(Boolean bool) {
        try {
            this.callback.onInit(bool.booleanValue());
        } catch (RemoteException ex) {
        }
    }
}
