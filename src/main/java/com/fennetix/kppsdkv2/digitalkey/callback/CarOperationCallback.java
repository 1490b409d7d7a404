package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of a car command; success carries the car's reply.
 */
public abstract class CarOperationCallback {
    /**
     * result holds the car's reply; a failure carries no reply.
     */
    public abstract void onOperationSuccess(byte[] result);

    public abstract void onOperationFailure(KPPException e);
}
