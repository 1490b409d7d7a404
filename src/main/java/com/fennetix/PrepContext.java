/*
 * Decodes a Base64 pre-instruction, starts a secure request with it through the instruction
 * manager, and blocks until the key-response or the disconnect handler fills the shared blocking
 * result.
 */
package com.fennetix;

import android.util.Base64;

import com.fennetix.promise.Promise;

/**
 * Sends one pre-instruction to the vehicle over the secure channel and waits for its answer,
 * which the instruction manager keeps for the app.
 */
public class PrepContext extends TreeTask {
    public final InstructionManager manager;
    public final String instruction;
    public final Promise<Void> promise;
    public final PrepContext responseHandler = this;

    public PrepContext(InstructionManager manager, String instruction, Promise<Void> promise) {
        this.manager = manager;
        this.instruction = instruction;
        this.promise = promise;
    }

    @Override
    public void execute() throws Exception {
        BlockingResult<byte[]> result = new BlockingResult<>();
        // the manager keeps the vehicle's answer only while it waits for one
        InstructionManager.setWaitingForResponse(manager, true);
        // The string is decoded as default-flavour Base64. Both handlers get this task and the
        // same result, so either outcome releases the wait below.
        InstructionManager.startSecureRequest(manager, Base64.decode(instruction, Base64.DEFAULT))
                .chain(false, new KeyResponseHandler(this, result), new DisconnectFailureHandler(this, result));
        result.getValue();
    }

    /**
     * Receives the vehicle's answer; the bytes are not used here, and the promise only signals
     * completion.
     */
    public void handle(byte[] response) {
        promise.resolve(null);
    }
}
