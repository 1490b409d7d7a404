package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of logging in to the SDK.
 */
public abstract class LoginSdkCallback {
    public abstract void onSuccess();

    /**
     * Concrete subclasses must implement both outcomes.
     */
    public abstract void onFailure(KPPException e);
}
