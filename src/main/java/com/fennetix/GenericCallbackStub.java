/*
 * Adapts remote success and failure calls to a local GenericCallback. Each call passes straight
 * through, and is dropped when no callback was supplied.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/** Stub to forward KPPManager callbacks into the local GenericCallback interface. */
public class GenericCallbackStub extends IGenericCallback.Stub {

    public final GenericCallback callback;

    public GenericCallbackStub(KPPManager kppManager, GenericCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // A null callback is allowed, and each result is then discarded.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        // The exception reaches the local callback unchanged.
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
