/*
 * Success step of a calibration-data fetch: casts the result to a byte array, stores it under the
 * owner's calibration key through BindingSession, then tells the callback the data was saved.
 */
package com.fennetix;

public class CalibrationDataSuccessHandler implements ResponseMapper {

    public final CalibrationResultHandler context;

    public CalibrationDataSuccessHandler(CalibrationResultHandler calibrationResultHandler) {
        this.context = calibrationResultHandler;
    }

    @Override
    public Object onSuccess(Object obj) throws Exception {
        byte[] data = (byte[]) obj;
        BindingSession.storeCalibration(context.owner.calibrationKey, data);
        // Notifying after the store means the callback runs only once the bytes are stored.
        context.owner.callback.onCalibrationSaved();
        return null;
    }

}
