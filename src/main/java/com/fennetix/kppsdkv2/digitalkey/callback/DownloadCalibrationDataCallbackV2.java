package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of updating the calibration data.
 */
public abstract class DownloadCalibrationDataCallbackV2 {
    /**
     * Success carries no data, only the outcome.
     */
    public abstract void onSuccess();

    public abstract void onFailure(KPPException e);
}
