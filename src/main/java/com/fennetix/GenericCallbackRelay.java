/*
 * Binder stub that relays remote success and failure notifications to a local GenericCallback;
 * when that callback is null, neither notification does anything.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class GenericCallbackRelay extends IGenericCallback.Stub {
    public final GenericCallback callback;

    public GenericCallbackRelay(KPPManager manager, GenericCallback callback) {
        this.callback = callback;
    }

    @Override // com.fennetix.IGenericCallback
    public void onFailure(KPPException exception) throws RemoteException {
        if (callback != null) {
            // The KPPException reaches the local callback exactly as it arrived from the binder
            // call.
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
