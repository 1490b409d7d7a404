/*
 * Pairs a BLE device with one service and characteristic UUID and writes raw bytes there, looking
 * up the device's live connection on every write and reporting the outcome through WriteCallback.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.UUID;

/**
 * One characteristic of a connected device that frames are written to.
 */
public class ProtocolConfig {
    public final BleDevice device;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    /**
     * Outcome of one characteristic write.
     */
    public interface WriteCallback {
        void onWriteSuccess();

        void onWriteFailure(BleException exception);
    }

    public ProtocolConfig(BleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public void directWrite(byte[] data, WriteCallback callback) {
        BleBluetooth link = AppRuntime.Holder.INSTANCE.connectionManager.getBleBluetooth(device);
        // With no live connection the write fails at once with an OtherException; with a null
        // callback it is dropped without notice.
        if (link == null) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("Device not connected"));
            }
            return;
        }
        // The outcome arrives later through WriteCallbackRequest, which is given both this config
        // and the caller's callback.
        link.newConnector().selectCharacteristic(serviceUuid, characteristicUuid)
                .write(data, new WriteCallbackRequest(this, callback), device.getMac());
    }
}
