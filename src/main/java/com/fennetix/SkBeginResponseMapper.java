package com.fennetix;

/**
 * Takes the vehicle's SK begin answer: the session key challenge.
 */
public class SkBeginResponseMapper implements SuccessHandler<byte[], Void> {
    public final SkBeginStep step;

    public SkBeginResponseMapper(SkBeginStep step) {
        this.step = step;
    }

    @Override
    public Void onSuccess(byte[] response) throws Exception {
        // A parse exception fails this step instead of returning.
        step.owner.parseSessionKey(response);
        return null;
    }
}
