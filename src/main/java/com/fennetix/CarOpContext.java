package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The user authenticated SK end: the operation that asked for it is sent.
 */
public class CarOpContext implements SuccessHandler {
    public final SecureSessionManager manager;
    public final byte[] operation;

    public CarOpContext(SecureSessionManager manager, byte[] operation) {
        this.manager = manager;
        this.operation = operation;
    }

    @Override
    public Object onSuccess(Object value) {
        // The saved operation is sent; the value SK end resolved with is not used.
        manager.startOperate(operation);
        return null;
    }
}
