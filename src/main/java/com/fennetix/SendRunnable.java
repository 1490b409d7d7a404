/*
 * Advances a send task by one packet, taking it from the task's iterator and handing the write to
 * SendTask.write.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

/**
 * Writes a send task's next packet.
 */
public class SendRunnable implements Runnable {
    public final MessageHandlerOld.SendTask task;

    public SendRunnable(MessageHandlerOld.SendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // No packets left: nothing is written and the task stops here.
        if (!task.packetIterator.hasNext()) {
            return;
        }
        // The packet is stored in data and counted in lastIndex before the write.
        task.data = task.packetIterator.next();
        task.lastIndex++;
        MessageHandlerOld.SendTask.write(task, task.lastPacket);
    }
}
