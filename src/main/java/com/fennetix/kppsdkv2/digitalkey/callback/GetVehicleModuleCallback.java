package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The module data of the car.
 */
public abstract class GetVehicleModuleCallback {
    /**
     * Raw module bytes; the receiver does the parsing.
     */
    public abstract void onSuccess(byte[] data);

    public abstract void onFailure(KPPException e);
}
