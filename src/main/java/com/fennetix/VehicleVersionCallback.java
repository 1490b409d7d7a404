/*
 * Failure path of the vehicle check. It hands the exception to both the blocking result and the
 * operation's result sink, then logs its message. The error callback receives a fixed 7014001
 * "Send failed" error.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class VehicleVersionCallback implements FailureHandler {
    public final BlockingResult callback;
    public final VehicleCheckOperation operation;

    public VehicleVersionCallback(VehicleCheckOperation operation, BlockingResult callback) {
        this.operation = operation;
        this.callback = callback;
    }

    public Object onFailure(Exception exc) throws Exception {
        callback.setException(exc);
        operation.resultSink.setException(exc);
        BindingSession.getInstance(operation.context).logHolder.logErrorMessage(BindingSession.TAG, "Check vehicle version failed" + exc.getMessage());
        // The original cause is not passed to the error callback; only the two result holders
        // receive the actual exception.
        operation.errorCallback.onError(new KPPException(7014001, "Send failed"));
        return null;
    }
}
