package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.TimeoutException;

public class PairingTimeoutTask implements Runnable {
    public final SplitPacketWriter owner;

    public PairingTimeoutTask(SplitPacketWriter owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!SplitPacketWriter.getProtocol(this.owner).isInitialized()) {
            ErrorLog.error("Ble protocol init timeout");
            if (SplitPacketWriter.getListener(this.owner) != null) {
                ((ProtocolInitListener) SplitPacketWriter.getListener(this.owner)).onError(new TimeoutException("Timeout in pair code"));
                SplitPacketWriter.setListener(this.owner, (SplitPacketWriter.BleManagerListener) null);
            }
        }
    }
}
