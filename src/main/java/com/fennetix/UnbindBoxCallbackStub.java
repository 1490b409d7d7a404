/*
 * Forwards the remote side's onSuccess and onFailure, unchanged, to the local GenericCallback
 * given at construction. The KPPException from a failure is passed through as it is.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Adapts the binder callback to the client GenericCallback; the manager argument is not kept.
 */
public class UnbindBoxCallbackStub extends IGenericCallback.Stub {
    public final GenericCallback callback;

    public UnbindBoxCallbackStub(KPPManager mg, GenericCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        // A null client callback is allowed, and results are then dropped without error.
        if (this.callback != null) {
            this.callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (this.callback != null) {
            // Success carries no value, and the same null check drops it when no callback was
            // given.
            this.callback.onSuccess();
        }
    }
}
