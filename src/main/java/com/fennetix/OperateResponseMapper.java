/*
 * Success step that turns the vehicle's raw operation reply into bytes through
 * SecureSessionManager.parseOperationResponse; anything that method throws propagates to the
 * caller.
 */
package com.fennetix;

/**
 * Opens the vehicle's answer to an operation.
 */
public class OperateResponseMapper implements SuccessHandler<byte[], byte[]> {
    public final SecureSessionManager manager;

    public OperateResponseMapper(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public byte[] onSuccess(byte[] response) throws Exception {
        return manager.parseOperationResponse(response);
    }
}
