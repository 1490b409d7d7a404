package com.fennetix;

/**
 * Hands the received data to the owning task's operation.
 */
public class DataResponseCallback implements SuccessHandler {

    public final SkProbeTask owner;

    public DataResponseCallback(SkProbeTask owner) {
        this.owner = owner;
    }

    @Override
    public Object onSuccess(Object data) throws Exception {
        // Expects a byte[]; any other type throws ClassCastException.
        owner.operation.parseSkBegin((byte[]) data);
        return null;
    }
}
