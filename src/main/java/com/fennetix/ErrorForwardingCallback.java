package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * A {@link BleCallback} that takes the listener registered on the owner,
 * clears it, and then forwards the error to it.
 */
public class ErrorForwardingCallback extends BleCallback {

    public final StartRunnable holder;

    public ErrorForwardingCallback(StartRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onError(BleException exception) {
        // The listener is read and cleared before it is called, so a second error on this owner
        // finds null and reports nothing twice.
        SplitPacketWriter.BleManagerListener listener = holder.owner.listener;
        holder.owner.listener = null;
        if (listener != null) {
            ((BleInitCallback) listener).onError(exception);
        }
    }
}
