/*
 * Fails whatever is still waiting on a closing owner with an "channel closed" OtherException. For
 * a MessageHandlerOld that is the one current send task; for a SplitPacketWriter it is every
 * pending response callback. Any other owner type is left untouched.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.OtherException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

import java.util.ArrayList;
import java.util.List;

/**
 * Last task on a closing writer's or transport's thread: fails what still waits for an answer.
 */
public class CloseTask implements Runnable {
    public final Object owner;

    public CloseTask(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner instanceof MessageHandlerOld) {
            MessageHandlerOld handler = (MessageHandlerOld) owner;
            MessageHandlerOld.SendTask task = handler.currentTask;
            // The task is detached and the sending flag reset before the callback runs, so the
            // handler no longer holds the task when its failure is reported.
            handler.currentTask = null;
            handler.sending.set(false);
            if (task != null && task.sendCallback != null) {
                task.sendCallback.onFailure(new OtherException("channel closed"));
            }
        } else if (owner instanceof SplitPacketWriter) {
            SplitPacketWriter writer = (SplitPacketWriter) owner;
            List<ResultCallback<byte[]>> pending;
            synchronized (writer.pendingCallbacks) {
                // The callbacks are copied and the map cleared under the lock, so none can be
                // answered twice. The failures are then delivered outside the lock, which keeps
                // callbacks that touch pendingCallbacks from running while it is held.
                pending = new ArrayList<>(writer.pendingCallbacks.values());
                writer.pendingCallbacks.clear();
            }
            for (ResultCallback<byte[]> callback : pending) {
                callback.onFailure(new OtherException("channel closed"));
            }
        }
    }
}
