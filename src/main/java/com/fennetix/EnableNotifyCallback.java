package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Notifications of a packet writer's characteristic: once on, the indications follow and the
 * pairing must end in time; each notification goes to the writer's transport.
 */
public class EnableNotifyCallback extends BleDataCallback {
    public final SplitPacketWriter writer;

    public EnableNotifyCallback(SplitPacketWriter writer) {
        this.writer = writer;
    }

    public void onNotifySuccess() {
        ErrorLog.info("Open notify success");
        // Without a session config and a listener there is no pairing to run, so indications stay
        // off and no timeout is armed.
        if (writer.sessionConfig != null && writer.listener != null) {
            writer.enableIndicate();
            // pairingTimeoutTask runs after 10 s (10000 ms) unless it is removed from
            // writerHandler first.
            writer.writerHandler.postDelayed(writer.pairingTimeoutTask, 10000L);
        }
    }

    @Override
    public void onError(BleException error) {
        ErrorLog.error("Open notify fail: " + error.getDescription());
        // Only a BleInitCallback listener hears the error; any other listener gets nothing.
        if (writer.listener instanceof BleInitCallback) {
            ((BleInitCallback) writer.listener).onError(error);
        }
    }

    @Override
    public void onData(byte[] data) {
        writer.handlePacket(data);
    }
}
