/*
 * Handles the result of opening a BLE indicate channel for a SplitPacketWriter and queues incoming
 * indicate data on the writer's handler.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

public class IndicateCallback implements BleSessionConfig.OpenCallback {
    public final SplitPacketWriter writer;

    public IndicateCallback(SplitPacketWriter writer) {
        this.writer = writer;
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onOpenSuccess() {
        ErrorLog.info(StringHelper.newStringBuilder("Open indicate success on ").append(this.writer.sessionConfig.getIdentifier()).toString());
        this.writer.listener.onIndicateOpened(this.writer.sessionConfig.getIdentifier());
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onOpenFailure(BleException exception) {
        ErrorLog.debug(StringHelper.newStringBuilder("Open indicate fail: ").append(exception.getDescription()).toString());
        // On the failure path listener is cast to BleInitCallback, so it must be of that type
        // whenever an open fails.
        if (this.writer.listener != null) {
            ((BleInitCallback) this.writer.listener).onError(exception);
        }
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onIndicateData(byte[] value) {
        ErrorLog.debug(StringHelper.newStringBuilder("Receive indicate data: ").append(HexUtils.encodeHex(value)).toString());
        // Empty notifications are dropped without being scheduled.
        if (value.length == 0) {
            return;
        }
        // Each non-empty value is handed to a SendBytesTask that runs 50 ms later on
        // writerHandler.
        this.writer.writerHandler.postDelayed(new SendBytesTask(this, value), 50L);
    }
}
