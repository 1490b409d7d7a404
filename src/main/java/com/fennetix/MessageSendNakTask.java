/*
 * Handles a NAK code reported for a message being sent. Code 2 is treated as an acknowledgement of
 * whichever task is current. Any other code cancels the pending retry, ack and send callbacks on
 * the owner's handler, logs the code and fails the task with an OtherException.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.OtherException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

public class MessageSendNakTask implements Runnable {
    public final MessageHandlerOld.SendTask handler;
    public final byte nakCode;

    public MessageSendNakTask(MessageHandlerOld.SendTask handler, byte nakCode) {
        this.handler = handler;
        this.nakCode = nakCode;
    }

    @Override
    public void run() {
        if (nakCode == 2) {
            MessageHandlerOld.SendTask nextTask = handler.owner.currentTask;
            if (nextTask != null) {
                nextTask.onAck();
            }
            return;
        }
        // Removing these callbacks first keeps a queued retry or resend from firing after the task
        // has been failed.
        this.handler.owner.handler.removeCallbacks(this.handler.retryRunnable);
        this.handler.owner.handler.removeCallbacks(this.handler.ackRunnable);
        this.handler.owner.handler.removeCallbacks(this.handler.sendRunnable);
        ErrorLog.log("Tbox send NAK (" + nakCode + ")");
        if (this.handler.waitingAck) {
            MessageHandlerOld.SendTask.onError(this.handler, new OtherException("Tbox send NAK"));
        } else {
            MessageHandlerOld.SendTask.onError(this.handler, new OtherException("Tbox send NAK"));
        }
    }
}
