/*
 * Reports the result of fetching vehicle keys: success delivers a list of VehicleKeyData, failure
 * delivers a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

public abstract class VehicleKeyListCallback {
    public abstract void onFailure(KPPException e);

    public abstract void onSuccess(List<VehicleKeyData> keys);
}
