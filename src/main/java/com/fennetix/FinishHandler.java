/*
 * Last success step of certifying the vehicle; it ignores the value and ends the chain with null.
 */
package com.fennetix;

/**
 * End of certifying the vehicle.
 */
public class FinishHandler implements SuccessHandler {
    public final SecureSessionManager manager;

    public FinishHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        return null;
    }
}
