/*
 * Receives the outcome of setting an authenticator: onSuccess, or onFailure with the SDK's
 * exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of setting an authenticator.
 */
public abstract class AuthenticateCallback {
    public abstract void onSuccess();

    public abstract void onFailure(KPPException e);
}
