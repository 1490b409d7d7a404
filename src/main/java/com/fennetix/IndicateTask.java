/*
 * Write callback for the pairing answer frame; it only logs the outcome through ErrorLog.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

/**
 * Send outcome of the pairing answer.
 */
public class IndicateTask implements BleFrameRequest.BleFrameCallback {
    public final MessageHandlerOld handler;

    public IndicateTask(MessageHandlerOld handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        ErrorLog.debug("Pairing answer sent");
    }

    @Override
    public void onFailure(BleException exception) {
        // Logged with the exception as cause, so its text reaches any ErrorLog listener as well as
        // logcat.
        ErrorLog.error("Pairing answer not sent", exception);
    }

    /**
     * Chunk progress is ignored.
     */
    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }
}
