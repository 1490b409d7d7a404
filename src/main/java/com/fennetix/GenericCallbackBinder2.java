/*
 * Delivers a no-data success or a KPPException failure from the service to an optional
 * GenericCallback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Null-tolerant forwarder. With no app callback, both results are dropped silently.
 */
public class GenericCallbackBinder2 extends IGenericCallback.Stub {

    public final GenericCallback callback;

    public GenericCallbackBinder2(KPPManager kPPManager, GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    @Override
    public void onFailure(KPPException kPPException) throws RemoteException {
        if (callback != null) {
            // The exception object is passed on as it is, with no wrapping.
            callback.onFailure(kPPException);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (callback != null) {
            // Success carries no value, so nothing is passed to the app.
            callback.onSuccess();
        }
    }
}
