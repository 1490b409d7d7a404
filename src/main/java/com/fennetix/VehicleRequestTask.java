/*
 * Task that sends the instruction built by PacketBuilder.build for code 6 over the binding
 * session. It collects the answer through a BlockingResult and settles the promise with it.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Asks the connected vehicle for its data and settles the promise with the answer.
 */
public class VehicleRequestTask extends TreeTask {
    public final BindingSession session;
    public final Promise promise;

    public VehicleRequestTask(BindingSession session, Promise promise) {
        this.session = session;
        this.promise = promise;
    }

    @Override
    public void execute() throws Exception {
        BlockingResult<byte[]> result = new BlockingResult<>();
        BindingSession.sendInstruction(session, PacketBuilder.build((byte) 6)).addCallback(new BlockingResultCallback(result));
        try {
            // The value from getValue resolves the promise. Any exception it throws rejects the
            // promise instead of leaving execute.
            promise.resolve(result.getValue());
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
