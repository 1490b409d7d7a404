package com.fennetix;

import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

/**
 * Runs after a packet was written: waits for the device's ACK when the packet needs one (timing
 * out after 3 s), else goes on with the next packet.
 */
public class RetryRunnable implements Runnable {
    public static final long ACK_TIMEOUT = 3000L;
    public final MessageHandlerOld.SendTask task;

    public RetryRunnable(MessageHandlerOld.SendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.waitingAck) {
            // The ACK timeout is posted on the owner's handler. The ACK path is expected to remove
            // it before the 3000 ms pass.
            task.owner.handler.postDelayed(task.timeoutRunnable, ACK_TIMEOUT);
        } else {
            // No ACK is needed, so the next step runs right away on this thread.
            task.ackRunnable.run();
        }
    }
}
