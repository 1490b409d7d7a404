/*
 * Failure path for an instruction request: cancels the pending request, logs when no connection
 * remains, stores the error in the blocking result and then rethrows it so the failure keeps
 * propagating down the chain.
 */
package com.fennetix;

public class DisconnectFailureHandler implements FailureHandler {
    public final PrepContext context;
    public final BlockingResult callback;

    public DisconnectFailureHandler(PrepContext context, BlockingResult callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception error) throws Exception {
        InstructionManager.runCancelRequest(context.manager);
        if (ByteUtils.getConnection() == null) {
            InstructionManager.getKppService(this.context.manager).logger.logErrorMessage(InstructionManager.logTag, "Active or accidental disconnect,return");
        }
        this.callback.setException(error);
        throw error;
    }
}
