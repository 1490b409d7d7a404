package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of updating the key list.
 */
public abstract class KPPUpdateDkListCallback {
    public abstract void onUpdateListSuccess();

    /**
     * Concrete subclasses must implement both outcomes.
     */
    public abstract void onUpdateListFailure(KPPException e);
}
