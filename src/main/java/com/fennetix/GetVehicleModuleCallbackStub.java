/*
 * Binder stub that passes the vehicle module data or the KPPException it receives straight to a
 * local GetVehicleModuleCallback, one call per event, with no checks or state of its own.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GetVehicleModuleCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class GetVehicleModuleCallbackStub extends TransferCallback.Stub {
    public final GetVehicleModuleCallback callback;

    public GetVehicleModuleCallbackStub(KPPManager mgr, GetVehicleModuleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) throws RemoteException {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }
}
