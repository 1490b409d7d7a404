package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of a command that the car answers with a request to continue.
 */
public abstract class ContinueOperationCallback {
    /**
     * Success carries no payload, unlike CarOperationCallback.
     */
    public abstract void onOperationSuccess();

    public abstract void onOperationFailure(KPPException e);
}
