package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Handles the result of opening the indicate channel and feeds the incoming data back to the
 * writer.
 */
public class IndicateCallback implements BleSessionConfig.OpenCallback {
    public final SplitPacketWriter writer;

    public IndicateCallback(SplitPacketWriter writer) {
        this.writer = writer;
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onOpenSuccess() {
        ErrorLog.info(StringHelper.newStringBuilder("Open indicate success on ").append(SplitPacketWriter.getSession(this.writer).getIdentifier()).toString());
        SplitPacketWriter.getListener(this.writer).onIndicateOpened(SplitPacketWriter.getSession(this.writer).getIdentifier());
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onOpenFailure(BleException exception) {
        ErrorLog.debug(StringHelper.newStringBuilder("Open indicate fail: ").append(exception.getDescription()).toString());
        if (SplitPacketWriter.getCallback(this.writer) != null) {
            ((BleErrorHandler) SplitPacketWriter.getCallback(this.writer)).onError(exception);
        }
    }

    @Override // com.fennetix.BleSessionConfig.OpenCallback
    public void onIndicateData(byte[] value) {
        ErrorLog.debug(StringHelper.newStringBuilder("Receive indicate data: ").append(HexUtils.encodeHex(value)).toString());
        // Empty notifications are ignored.
        if (value.length == 0) {
            return;
        }
        // The reply is sent 50 ms later on the writer's handler rather than inline.
        SplitPacketWriter.getHandler(this.writer).postDelayed(new SendBytesTask(this, value), 50L);
    }
}
