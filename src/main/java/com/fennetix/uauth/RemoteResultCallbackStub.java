/*
 * Binder stub that receives a remote auth result and passes its error code, pacId and message
 * unchanged to the local ResultCallback it was built with.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

public class RemoteResultCallbackStub extends RemoteAuthenticatorCallback.Stub {

    public final ResultCallback callback;

    public RemoteResultCallbackStub(RemoteUAuthApiWrapper remoteUAuthApiWrapper, ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onAuthResult(int errorCode, String pacId, String message) throws RemoteException {
        callback.onResult(errorCode, pacId, message);
    }

}
