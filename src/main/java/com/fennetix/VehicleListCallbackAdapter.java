/*
 * Forwards remote vehicle key list results to the local VehicleKeyListCallback. The list of
 * VehicleKeyData goes on as received, and failures carry the original KPPException. The KPPManager
 * argument is not kept.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleKeyListCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Forwards vehicle key list results to the caller's callback, if any.
 */
public class VehicleListCallbackAdapter extends IVehicleKeyListCallback.Stub {

    public final VehicleKeyListCallback callback;

    public VehicleListCallbackAdapter(KPPManager kppManager, VehicleKeyListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<VehicleKeyData> vehicleKeyData) throws RemoteException {
        // When no callback was given, both success and failure are dropped without error.
        if (callback != null) {
            callback.onSuccess(vehicleKeyData);
        }
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
