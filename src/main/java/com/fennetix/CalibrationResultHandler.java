/*
 * Handles each reply in a block-by-block calibration exchange. A reply whose first byte is 13 and
 * third byte is 0 reports progress, then either requests the next block through the session
 * channel, with fresh handlers that point back here, or finishes calibration; any other reply
 * rejects the promise.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

import java.nio.ByteBuffer;

public class CalibrationResultHandler implements SuccessHandler {

    public final Promise promise;

    public final CalibrationContext owner;

    public CalibrationResultHandler(CalibrationContext owner, Promise promise) {
        this.owner = owner;
        this.promise = promise;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        // Needs at least three bytes; a shorter reply makes ByteBuffer.get throw
        // BufferUnderflowException out of onSuccess.
        byte[] data = (byte[]) result;
        ByteBuffer buf = ByteBuffer.wrap(data);

        byte command = buf.get();
        // skip
        buf.get();
        byte flag = buf.get();
        if ((int) command == 13 && (int) flag == 0) {
            this.owner.progressListener.onProgress(BindingSession.getBlockIndex(this.owner.session));
            // Another data block is requested only while the index is below the limit; otherwise
            // calibration is finished.
            if (BindingSession.getBlockIndex(this.owner.session) < BindingSession.getBlockLimit(this.owner.session)) {
                BindingSession.addBlockIndex(this.owner.session, 1);
                BindingSession.getChannel(this.owner.session).request(false, new CalibrationDataSuccessHandler(this), new CalibrationDataFailureHandler(this));
            } else {
                BindingSession.finishCalibration(this.owner.session);
            }

        } else {
            // The message carries the third byte, e.g. flag 2 gives "Calibration failed :result2".
            promise.reject(new KPPException(255, "Calibration failed :result" + ((int) flag)));
        }
        return null;
    }
}
