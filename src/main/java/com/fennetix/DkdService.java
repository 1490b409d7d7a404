/*
 * Answers the service's enrolment requests. It fetches the app's DKDInterface through the owner's
 * KPPManager on every call and fails at once when none is set. Otherwise it passes the CSR, with
 * an adapter around the binder callback, to the app.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DKDInterface;

/**
 * The client's DKD enrolment: the service sends a CSR, the app's DKDInterface enrols it and its
 * answer goes back through the service's DkdCallback.
 */
public class DkdService extends DkdInterface.Stub {
    public final KppInitSuccessHandler owner;

    public DkdService(KppInitSuccessHandler owner) {
        this.owner = owner;
    }

    @Override
    public void sendRequest(String csr, DkdCallback callback) throws RemoteException {
        DKDInterface dkdEnrollImpl = KPPManager.getDkdEnrollImpl(owner.kppManager);
        // Because the lookup happens on every call, an interface that is set later is used by the
        // next request.
        if (dkdEnrollImpl == null) {
            callback.onEnrollFailure(1001001, "DKDInterface is not set");
            return;
        }
        dkdEnrollImpl.onDKDEnroll(csr, new DkdEnrollCallbackAdapter(this, callback));
    }

    public void sendRequestWithDeviceId(String csr, String deviceId, DkdCallback callback) throws RemoteException {
        sendRequest(csr, callback);
    }
}
