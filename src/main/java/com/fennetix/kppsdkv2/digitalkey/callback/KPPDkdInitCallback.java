/*
 * Receives the outcome of the DK/DKD start: onDKDInitSuccess, or onDKDInitFailure with the
 * exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of the DK/DKD start.
 */
public abstract class KPPDkdInitCallback {
    public abstract void onDKDInitSuccess();

    public abstract void onDKDInitFailure(KPPException e);
}
