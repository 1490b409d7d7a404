package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of an operation without payload.
 */
public abstract class GenericCallback {
    /**
     * Neither method carries a payload on success.
     */
    public abstract void onSuccess();

    public abstract void onFailure(KPPException e);
}
