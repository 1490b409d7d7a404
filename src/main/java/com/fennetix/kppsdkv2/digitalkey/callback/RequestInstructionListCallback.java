package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of updating the instruction list.
 */
public abstract class RequestInstructionListCallback {
    public abstract void onSuccess();

    /**
     * Concrete subclasses must implement both outcomes.
     */
    public abstract void onFailure(KPPException e);
}
