/*
 * Final success step of SK begin: it ignores the incoming value and resolves the chain with null.
 */
package com.fennetix;

/**
 * End of SK begin.
 */
public class SkBeginResultMapper implements SuccessHandler {
    public final SecureSessionManager manager;

    public SkBeginResultMapper(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        return null;
    }
}
