/*
 * Runs after a delay to fail BLE protocol setup that has not become ready, reporting a
 * TimeoutException once to the owner's listener.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.TimeoutException;

public class PairingTimeoutTask implements Runnable {
    public final SplitPacketWriter owner;

    public PairingTimeoutTask(SplitPacketWriter owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.owner.transport.isReady()) {
            ErrorLog.error("Ble protocol init timeout");
            if (this.owner.listener != null) {
                ((BleInitCallback) this.owner.listener).onError(new TimeoutException("Timeout in pair code"));
                // Clearing the listener stops a second onError report.
                this.owner.listener = null;
            }
        }
    }
}
