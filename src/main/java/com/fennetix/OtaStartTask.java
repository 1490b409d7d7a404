/*
 * Sends the prepared OTA start instruction through the binding session and blocks until the
 * vehicle answers, then feeds that answer to the status callback and resolves the promise with it.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

/**
 * Starts an update on the vehicle with the prepared instruction; the vehicle's answer is its OTA
 * status.
 */
public class OtaStartTask extends TreeTask {
    public final BindingSession session;
    public final byte[] instruction;
    public final Promise promise;
    public final IBleOtaStatusCallback callback;

    public OtaStartTask(BindingSession session, byte[] instruction, Promise promise, IBleOtaStatusCallback callback) {
        this.session = session;
        this.instruction = instruction;
        this.promise = promise;
        this.callback = callback;
    }

    @Override
    public void execute() throws Exception {
        BlockingResult<byte[]> result = new BlockingResult<>();
        BindingSession.sendInstruction(session, instruction).addCallback(new BlockingResultCallback(result));
        try {
            // Waits on the result the send's callback fills, so onStart is reported only once an
            // answer is in hand.
            byte[] answer = result.getValue();
            callback.onStart();
            BindingSession.dispatchOtaStatus(session, answer, callback);
            promise.resolve(answer);
        } catch (Exception e) {
            // Other exceptions are wrapped with code 255 so the callback always gets a
            // KPPException, while the promise rejects with the original exception.
            callback.onError(e instanceof KPPException ? (KPPException) e : new KPPException(255, e.getMessage(), e));
            promise.reject(e);
        }
    }
}
