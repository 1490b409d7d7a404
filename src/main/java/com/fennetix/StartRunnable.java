/*
 * Sets the given listener on the SplitPacketWriter, then requests an MTU of 185 for its device,
 * with the result going to an ErrorForwardingCallback that holds this task.
 */
package com.fennetix;

public class StartRunnable implements Runnable {

    public final SplitPacketWriter owner;
    public final SplitPacketWriter.BleManagerListener listener;

    public StartRunnable(SplitPacketWriter owner, SplitPacketWriter.BleManagerListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener is set before the request so any later callback can reach it.
        this.owner.listener = this.listener;
        AppRuntime.Holder.INSTANCE.requestMtu(this.owner.device, 185, new ErrorForwardingCallback(this));
    }
}
