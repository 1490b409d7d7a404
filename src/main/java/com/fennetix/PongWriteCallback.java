package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Outcome of the pong a writer sends back for the device's ping.
 */
public class PongWriteCallback implements ProtocolConfig.WriteCallback {
    public final SplitPacketWriter writer;

    public PongWriteCallback(SplitPacketWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onWriteSuccess() {
        // Only a written pong counts as link activity. A failed write is logged and leaves
        // lastActivity as it was.
        writer.lastActivity = System.currentTimeMillis();
    }

    @Override
    public void onWriteFailure(BleException exception) {
        ErrorLog.error("Write pong fail", exception);
    }
}
