/*
 * Binder stub that receives onAuthResult over Android IPC and forwards code, data and message
 * unchanged to the wrapped ResultCallback.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

public class ResultCallbackBinder extends RemoteAuthenticatorCallback.Stub {
    public final ResultCallback callback;

    public ResultCallbackBinder(final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthResult(int code, String data, String msg) throws RemoteException {
        callback.onResult(code, data, msg);
    }
}
