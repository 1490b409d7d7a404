/*
 * Turns binder OTA status calls into calls on the app's BleOtaStatusCallback, one app method per
 * binder event, on whatever thread the binder delivers them.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.BleOtaStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The binder events map to differently named app calls: onStart reports updateOtaSuccess and
 * onComplete reports alreadyUpToDate. No null check, so the callback must be non-null.
 */
public class BleOtaCallbackAdapter extends IBleOtaStatusCallback.BleOtaStatusCallbackStub {

    public final BleOtaStatusCallback callback;

    public BleOtaCallbackAdapter(KPPManager service, BleOtaStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int current, int total) throws RemoteException {
        // The arguments keep their order, so (30, 120) is reported as current 30 of total 120.
        callback.updateOtaProcess(current, total);
    }

    @Override
    public void onStateChanged(boolean needUpgrade) throws RemoteException {
        callback.needUpdateOta(needUpgrade);
    }

    @Override
    public void onError(KPPException kppException) throws RemoteException {
        // This may be null when the remote side sent no exception, and it is passed on as null.
        callback.updateOtaFailure(kppException);
    }

    @Override
    public void onComplete() throws RemoteException {
        callback.alreadyUpToDate();
    }

    @Override
    public void onStart() throws RemoteException {
        callback.updateOtaSuccess();
    }
}
