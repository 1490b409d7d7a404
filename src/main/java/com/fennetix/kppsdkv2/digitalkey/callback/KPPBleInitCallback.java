/*
 * Receives the outcome of BLE initialisation: BleInitSuccess, or BleInitFailure with the SDK's
 * exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of initialising BLE.
 */
public abstract class KPPBleInitCallback {
    public abstract void BleInitSuccess();

    public abstract void BleInitFailure(KPPException e);
}
