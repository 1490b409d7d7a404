/*
 * Receiving end of ITrustedCertListCallback. The stub forwards each incoming onSuccess or
 * onFailure to the app-level TrustedCertListCallback on the thread that invokes it, which for a
 * cross-process call is a binder thread.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.TrustedCertListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class TrustedCertListStub extends ITrustedCertListCallback.Stub {

    public final TrustedCertListCallback callback;

    public TrustedCertListStub(KPPManager owner, TrustedCertListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException kppException) throws RemoteException {
        this.callback.onFailure(kppException);
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.callback.onSuccess();
    }
}
