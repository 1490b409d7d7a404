/*
 * Forwards the service's wear-pass add or remove outcome to the app's WearPassCallback. Each
 * binder method calls the matching method of the callback held since construction, passing the
 * exception on unchanged.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.WearPassCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Hands the result of adding or removing a wear pass to the app's callback.
 */
public class WearPassAddAdapter extends IWearPassCallback.Stub {
    public final WearPassCallback callback;

    public WearPassAddAdapter(KPPManager manager, WearPassCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }
}
