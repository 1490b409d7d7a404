/*
 * Binder stub that passes a vehicle key list result, or its failure, to the app's
 * VehicleKeyListCallback unchanged; the manager argument is not kept.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleKeyListCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

public class VehicleKeyListBinder extends IVehicleKeyListCallback.Stub {
    public final VehicleKeyListCallback callback;

    public VehicleKeyListBinder(KPPManager manager, VehicleKeyListCallback vehicleKeyListCallback) {
        this.callback = vehicleKeyListCallback;
    }

    /**
     * Both callbacks run on whichever thread delivers the Binder call, because this class does not
     * switch threads.
     */
    @Override
    public void onFailure(KPPException err) throws RemoteException {
        callback.onFailure(err);
    }

    @Override
    public void onSuccess(List<VehicleKeyData> keys) throws RemoteException {
        callback.onSuccess(keys);
    }
}
