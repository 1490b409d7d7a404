/*
 * Advances a send task after a packet is acknowledged. It adds the packet's payload size to the
 * progress counter, then either finishes the task or schedules the next packet. State is shared
 * through the task's owner: its `sending` flag is cleared when the packet iterator is exhausted,
 * and its handler receives the delayed `sendRunnable` otherwise.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

public class AckRunnable implements Runnable {
    public final MessageHandlerOld.SendTask sendTask;

    public AckRunnable(MessageHandlerOld.SendTask task) {
        this.sendTask = task;
    }

    @Override
    public void run() {
        MessageHandlerOld.SendTask task = sendTask;
        // The packet length minus 18 (last packet) or 6 (other packets) is added to `packetIndex`,
        // so a 26-byte last packet adds 8.
        byte[] data = task.data;
        //更新包的序列号
        task.packetIndex += data.length - (task.lastPacket ? 18 : 6);
        //如果packetIterator没有下个包，说明发送完毕，在此标志完毕
        if (!sendTask.packetIterator.hasNext()) {
            sendTask.owner.sending.set(false);
            //通知callback
            if (sendTask.sendCallback != null) {
                sendTask.sendCallback.onSuccess();
            }
        } else {
            // 需用消息指令分包发送
            if (sendTask.waitingAck) {
                // Both branches post the same runnable with the same delay; the only difference is
                // that this branch also resets `waitingAck`.
                sendTask.waitingAck = false;
                sendTask.owner.handler.postDelayed(sendTask.sendRunnable, sendTask.timeout);
            } else {
                sendTask.owner.handler.postDelayed(sendTask.sendRunnable, sendTask.timeout);
            }
        }
        // Progress is reported after `onSuccess`, so on the final packet the callback sees
        // completion before the last progress update.
        if (sendTask.sendCallback != null) {
            sendTask.sendCallback.onProgress(sendTask.packetIndex, sendTask.totalLength, data);
        }
    }
}
