/*
 * Receives a self-calibration run's progress: onStart and onSuccess carry a step number,
 * onAllSuccess ends the run, and onFailure carries the exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Steps of a self-calibration run.
 */
public abstract class CalibrationCallback {
    public abstract void onStart(int step);

    public abstract void onSuccess(int step);

    public abstract void onAllSuccess();

    public abstract void onFailure(KPPException e);
}
