/*
 * On a successful vehicle check, logs the returned bytes as hex and stores them in both the
 * blocking result and the operation's result sink. It then passes them to
 * `BindingSession.handleCheckResult` with the operation's error callback. A success value that is
 * not a `byte[]` throws `ClassCastException` at the cast.
 */
package com.fennetix;

public class VehicleCheckCallback implements SuccessHandler {
    public final BlockingResult callback;
    public final VehicleCheckOperation operation;

    public VehicleCheckCallback(VehicleCheckOperation operation, BlockingResult callback) {
        this.operation = operation;
        this.callback = callback;
    }

    public Object onSuccess(Object obj) throws Exception {
        byte[] data = (byte[]) obj;
        BindingSession.getInstance(operation.context).logHolder.logDebugMessage(BindingSession.TAG, "Check vehicle result" + HexUtils.toHex(data));
        callback.setValue(data);
        operation.resultSink.setValue(data);
        BindingSession.handleCheckResult(operation.context, data, operation.errorCallback);
        return null;
    }
}
