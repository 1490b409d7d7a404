/*
 * Delivers the vehicle key list or the error from the service to the app's VehicleKeyListCallback,
 * passing the list and exception objects through unchanged.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleKeyListCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Forwards binder results directly to the app callback on whichever thread delivers the call. The
 * callback must be non-null because there is no null check.
 */
public class DkManagerListCallbackAdapter extends IVehicleKeyListCallback.Stub {

    public final VehicleKeyListCallback callback;

    public DkManagerListCallbackAdapter(KPPManager kPPManager, VehicleKeyListCallback vehicleKeyListCallback) {
        this.callback = vehicleKeyListCallback;
    }

    @Override
    public void onSuccess(List<VehicleKeyData> list) throws RemoteException {
        // An empty list counts as success and is passed on, with no filtering or copying here.
        this.callback.onSuccess(list);
    }

    @Override
    public void onFailure(KPPException kPPException) throws RemoteException {
        // The exception arrives as an object, with its code and description kept together.
        this.callback.onFailure(kPPException);
    }
}
