/*
 * Success step that passes the operation's answer to the waiting PendingCallback as raw bytes and
 * returns null to the chain.
 */
package com.fennetix;

/**
 * Hands a plain operation's answer to the app.
 */
public class PlainCallbackSuccessHandler implements SuccessHandler {
    public final SecureSessionManager manager;
    public final PendingCallback callback;

    public PlainCallbackSuccessHandler(SecureSessionManager manager, PendingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object value) throws Exception {
        // The value must be a byte array; any other type throws ClassCastException out of
        // onSuccess.
        callback.onData((byte[]) value);
        return null;
    }
}
