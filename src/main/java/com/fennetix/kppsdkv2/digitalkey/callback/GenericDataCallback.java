package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of an operation that returns one value.
 */
public abstract class GenericDataCallback<T> {
    /**
     * The call fixes T; a failure carries no data.
     */
    public abstract void onSuccess(T data);

    public abstract void onFailure(KPPException e);
}
