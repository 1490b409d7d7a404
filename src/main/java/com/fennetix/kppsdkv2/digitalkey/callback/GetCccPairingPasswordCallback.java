package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The BLE pairing password of a car.
 */
public abstract class GetCccPairingPasswordCallback {
    /**
     * The password is passed to the app as a String.
     */
    public abstract void onSuccess(String password);

    public abstract void onFailure(KPPException e);
}
