/*
 * Binder stub that passes vehicle status bytes from the remote service to an app
 * VehicleStatusCallback; a null callback drops them.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;

public class VehicleStatusStub extends IVehicleStatusCallback.Stub {
    public final VehicleStatusCallback callback;

    public VehicleStatusStub(KPPManager manager, VehicleStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStatus(byte[] status) throws RemoteException {
        if (this.callback != null) {
            this.callback.vehicleStatus(status);
        }
    }
}
