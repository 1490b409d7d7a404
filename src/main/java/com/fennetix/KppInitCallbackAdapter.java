/*
 * Binder stub for SDK initialisation events. Success and failure are logged through the manager's
 * logger and then forwarded to the app callback held by the wrapped handler. A root CA request is
 * passed on with its DkdCallback wrapped in a RootCACallbackAdapter.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class KppInitCallbackAdapter extends InitCallback.Stub {
    public final KppInitSuccessHandler adapter;

    public KppInitCallbackAdapter(KppInitSuccessHandler adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        this.adapter.kppManager.logImpl.logInfoMessage(KPPManager.TAG, "on kpp sdk init success");
        this.adapter.callback.onKppSdkInitSuccess();
    }

    @Override
    public void onInitFailure(KPPException e) throws RemoteException {
        this.adapter.kppManager.logImpl.logErrorMessage(KPPManager.TAG, "on kpp sdk init fail", e);
        this.adapter.callback.onKppSdkInitFailure(e);
    }

    @Override
    public void onRootCA(DkdCallback dkdCallback) throws RemoteException {
        this.adapter.callback.onGetRootCA(new RootCACallbackAdapter(dkdCallback));
    }
}
