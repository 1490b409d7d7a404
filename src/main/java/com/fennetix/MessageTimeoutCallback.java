/*
 * Write callback for a message send task: a successful BLE write posts the task's retry runnable,
 * while a failed write cancels the task's timeout and schedules a WriteRetryTask carrying the
 * exception 500 ms later.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

public class MessageTimeoutCallback implements ProtocolConfig.WriteCallback {
    public final MessageHandlerOld.SendTask messageHandler;

    public MessageTimeoutCallback(MessageHandlerOld.SendTask messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onWriteSuccess() {
        this.messageHandler.owner.handler.post(this.messageHandler.retryRunnable);
    }

    @Override
    public void onWriteFailure(final BleException exception) {
        this.messageHandler.owner.handler.removeCallbacks(this.messageHandler.timeoutRunnable);
        this.messageHandler.owner.handler.postDelayed(new WriteRetryTask(this, exception), 500);
    }
}
