/*
 * Adapts frame-level BLE callbacks to a write callback, forwarding success and failure one-to-one
 * and passing the BleException through.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

public class BleCallbackAdapter implements BleFrameRequest.BleFrameCallback {
    public final ProtocolConfig.WriteCallback callback;

    public BleCallbackAdapter(SplitPacketWriter spw, ProtocolConfig.WriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onWriteSuccess();
    }

    @Override
    public void onFailure(final BleException exception) {
        callback.onWriteFailure(exception);
    }

    /**
     * Progress reports are dropped, so the write callback sees only the final outcome.
     */
    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }
}
