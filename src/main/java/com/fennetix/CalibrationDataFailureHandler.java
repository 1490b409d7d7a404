/*
 * Failure step of a calibration-data fetch: reports the error to the owner's callback held by the
 * CalibrationResultHandler, passing a KPPException through unchanged and wrapping any other
 * exception as code 255.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CalibrationDataFailureHandler implements FailureMapper {

    public final CalibrationResultHandler context;

    public CalibrationDataFailureHandler(CalibrationResultHandler calibrationResultHandler) {
        this.context = calibrationResultHandler;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        if (e instanceof KPPException) {
            context.owner.callback.onFailure((KPPException) e);
        } else {
            context.owner.callback.onFailure(new KPPException(255, "Get calibration data failure"));
        }
        // Returning null ends the step without rethrowing, so the callback is the only place the
        // error surfaces.
        return null;
    }

}
