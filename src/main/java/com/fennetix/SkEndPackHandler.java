package com.fennetix;

/**
 * Takes the vehicle's SK end answer: the secure session stands or fails.
 */
public class SkEndPackHandler implements SuccessHandler<byte[], Void> {
    public final SecureSessionManager manager;

    public SkEndPackHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Void onSuccess(byte[] response) throws Exception {
        // An exception from parsing fails this step, so no success value is passed on.
        manager.parseSkEnd(response);
        return null;
    }
}
