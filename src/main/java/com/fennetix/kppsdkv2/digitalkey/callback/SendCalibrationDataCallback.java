/*
 * Reports the result of sending calibration data: a bare success, or failure with a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class SendCalibrationDataCallback {

    public abstract void onFailure(KPPException e);

    public abstract void onSuccess();

}
