/*
 * Receives the outcome of a disconnect request: success, or Failure with the SDK's exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of a disconnect request.
 */
public abstract class DisconnectCallback {
    public abstract void success();

    public abstract void Failure(KPPException e);
}
