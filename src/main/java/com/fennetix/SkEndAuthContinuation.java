package com.fennetix;

/**
 * SK end went through: the secure session stands.
 */
public class SkEndAuthContinuation implements SuccessHandler {
    public final SkEndSuccessHandler handler;

    public SkEndAuthContinuation(SkEndSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object onSuccess(Object value) {
        // Reached only after SK end parsed without error. The callback then treats the session as
        // ready.
        handler.callback.buildSecureSessionSuccess();
        return null;
    }
}
