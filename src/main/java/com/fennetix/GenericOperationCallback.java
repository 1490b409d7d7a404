/*
 * Adapts a local GenericCallback to the IGenericCallback binder stub, forwarding success and
 * failure. With a null callback, both calls do nothing.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * 适配器，将callback转换为2
 */
public class GenericOperationCallback extends IGenericCallback.Stub {
    public final GenericCallback callback;

    public GenericOperationCallback(KPPManager kppService, GenericCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        if (callback != null) {
            // The KPPException is passed through unchanged.
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
