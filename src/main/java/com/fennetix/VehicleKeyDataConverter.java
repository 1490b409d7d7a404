/*
 * Converts a list of maps into VehicleKeyData objects and hands them to a remote
 * IVehicleKeyListCallback. Failures are passed through as they are.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleKeyDataConverter implements ListCallback {
    public final IVehicleKeyListCallback callback;

    public VehicleKeyDataConverter(KppRemoteBinder service, IVehicleKeyListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object value) {
        // The value must be a List, or the cast throws before any callback runs.
        List list = (List) value;
        try {
            List<VehicleKeyData> result = new ArrayList<VehicleKeyData>();
            for (int i = 0; i < list.size(); ++i) {
                try {
                    // An entry that fails to convert is skipped, so three maps with one bad one
                    // yield a list of two. The order of the rest is kept.
                    result.add(new VehicleKeyData((Map) list.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The callback gets the converted list even when it is empty.
            this.callback.onSuccess(result);
        } catch (RemoteException e2) {
        }
    }

    @Override
    public void onFailure(KPPException e) {
        try {
            this.callback.onFailure(e);
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }
}
