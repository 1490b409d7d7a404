/*
 * Completes one instruction exchange when its reply arrives and moves the instruction queue on.
 */
package com.fennetix;

public class KeyResponseHandler implements SuccessHandler {
    public final PrepContext context;
    public final BlockingResult callback;

    public KeyResponseHandler(PrepContext context, BlockingResult callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        byte[] response = (byte[]) result;
        // The pending request is cancelled first. The manager then records the response and the
        // blocking waiter is released. The context's response handler runs next, and only then are
        // the next queued instructions sent.
        InstructionManager.runCancelRequest(context.manager);
        context.manager.onResponseReceived(response);
        this.callback.setValue(response);
        context.responseHandler.handle(response);
        InstructionManager.runSendInstructionList(this.context.manager);
        return null;
    }
}
