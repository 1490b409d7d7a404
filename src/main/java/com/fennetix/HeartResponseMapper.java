/*
 * Success step after a heart beat. It clears the heart flag, then sends the operation kept in the
 * session state, if there is one.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * After the heart beat: an operation that waited for it is sent.
 */
public class HeartResponseMapper implements SuccessHandler {
    public final SecureSessionManager manager;

    public HeartResponseMapper(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        manager.heartRunning = false;
        byte[] operation = manager.sessionState.getOperationData();
        // Needs both a stored payload and the has-operation flag; a payload whose flag is cleared
        // is not sent.
        if (operation != null && manager.sessionState.isHasOperation()) {
            manager.startOperate(operation);
        }
        return null;
    }
}
