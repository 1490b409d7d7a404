/*
 * Handles a failed BLE write for the owner's message handler. While sentCount is below 2, it logs
 * the error, increments the count and writes lastPacket again. Once the count reaches 2, it logs a
 * final failure, clears the sending flag and reports an OtherException wrapping the BLE error to
 * sendCallback, if one is set.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.ble_sdk.ble.exception.OtherException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

public class WriteRetryTask implements Runnable {
    public final MessageTimeoutCallback owner;
    public final BleException exception;

    public WriteRetryTask(MessageTimeoutCallback owner, BleException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (owner.messageHandler.sentCount < 2) {
            ErrorLog.error("BLE write fail, retry", exception);
            owner.messageHandler.sentCount++;
            MessageHandlerOld.SendTask.write(owner.messageHandler, this.owner.messageHandler.lastPacket);
        } else {
            ErrorLog.error("BLE write fail finally", exception);
            this.owner.messageHandler.owner.sending.set(false);
            if (owner.messageHandler.sendCallback != null) {
                owner.messageHandler.sendCallback.onFailure(new OtherException("exception occur while writing", exception));
            }
        }
    }
}
