package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.TimeoutException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

/**
 * The device did not ACK a packet in time: the send task retries or fails.
 */
public class TimeoutRunnable implements Runnable {
    public final MessageHandlerOld.SendTask task;

    public TimeoutRunnable(MessageHandlerOld.SendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ErrorLog.warn("Wait ack timeout");
        // The send task decides between retry and failure; this only reports the timeout.
        MessageHandlerOld.SendTask.onError(task, new TimeoutException("Wait ack timeout"));
    }
}
