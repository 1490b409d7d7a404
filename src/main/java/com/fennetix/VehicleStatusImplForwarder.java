/*
 * Binder stub that passes each raw status byte array to the vehicle-status handler held by the
 * owner's KPPManager. The handler is looked up on every call, so one registered after construction
 * still receives later statuses.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

/**
 * A stub class created for the sdk callback to process the data of service.
 * <p>
 */

public class VehicleStatusImplForwarder extends IVehicleStatusCallback.Stub {

    public final KppInitSuccessHandler owner;

    public VehicleStatusImplForwarder(KppInitSuccessHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(byte[] status) throws RemoteException {
        // Status is dropped when no vehicle-status handler is registered.
        if (KPPManager.getVehicleStatusImpl(owner.kppManager) != null)
            KPPManager.getVehicleStatusImpl(owner.kppManager).vehicleStatus(status);
    }
}
