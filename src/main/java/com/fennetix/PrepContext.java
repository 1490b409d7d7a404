package com.fennetix;

import android.util.Base64;

import com.fennetix.promise.Promise;

/**
 * Sends one pre-instruction to the vehicle over the secure channel and waits for its answer,
 * which the instruction manager keeps for the app.
 */
public class PrepContext extends Task2 {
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
        InstructionManager.startSecureRequest(manager, Base64.decode(instruction, Base64.DEFAULT))
                .thenApply(new KeyResponseHandler(this, result))
                .catchError(error -> {
                    result.setException(error);
                    return null;
                });
        result.getValue();
    }

    public void handle(byte[] response) {
        promise.resolve(null);
    }
}
