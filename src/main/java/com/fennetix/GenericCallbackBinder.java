/*
 * Binder stub whose two events pass straight through to the wrapped GenericCallback, on whatever
 * thread delivers the binder call.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Adapts the binder IGenericCallback to a local GenericCallback. A null callback makes both events
 * no-ops.
 */
public class GenericCallbackBinder extends IGenericCallback.Stub {
    public final GenericCallback callback;

    public GenericCallbackBinder(KPPManager manager, GenericCallback callback) {
        this.callback = callback;
    }

    @Override // com.fennetix.IGenericCallback
    public void onFailure(KPPException exception) throws RemoteException {
        if (callback != null) {
            // The exception is handed over unchanged, including when it is null.
            callback.onFailure(exception);
        }
    }

    @Override // com.fennetix.IGenericCallback
    public void onSuccess() throws RemoteException {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
