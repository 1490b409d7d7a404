package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Progress and outcome of a vehicle image update or version check.
 */
public abstract class BleOtaStatusCallback {
    public abstract void needUpdateOta(boolean needUpdate);

    public abstract void alreadyUpToDate();

    /**
     * Progress is a count; for example, current 30 of total 120 means a quarter is done.
     */
    public abstract void updateOtaProcess(int current, int total);

    public abstract void updateOtaSuccess();

    public abstract void updateOtaFailure(KPPException e);
}
