package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Progress of a BLE connection to a car.
 */
public abstract class ConnectCallback {
    public abstract void connecting();

    public abstract void success();

    /**
     * The name starts with a capital, so overrides must spell it Failure.
     */
    public abstract void Failure(KPPException e);
}
