package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Outcome of the disconnect command: the task checks again whether the vehicle let go.
 */
public class CommandCallback implements ProtocolConfig.WriteCallback {
    public final VehicleDisconnectTask task;
    public final Runnable retry;

    public CommandCallback(VehicleDisconnectTask task, Runnable retry) {
        this.task = task;
        this.retry = retry;
    }

    @Override
    public void onWriteSuccess() {
        // After a sent command the vehicle gets 1 s before the check; after a failed write, the
        // check comes again in 0.5 s.
        task.owner.mainHandler.postDelayed(retry, 1000L);
    }

    @Override
    public void onWriteFailure(BleException exception) {
        task.owner.mainHandler.postDelayed(retry, 500L);
    }
}
