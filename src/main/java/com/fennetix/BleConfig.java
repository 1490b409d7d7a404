/*
 * Enables notifications on one characteristic of a connected device and forwards the outcome and
 * every received value to an EnableNotifyCallback. The device's live link is looked up in the
 * app-wide connection manager at call time.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.UUID;

/**
 * One characteristic of a connected device whose notifications carry the car's frames.
 */
public class BleConfig {
    public final BleDevice device;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    /**
     * A key the device holds.
     */
    public static class KeyInfo {
    }

    public BleConfig(BleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public void enableNotify(EnableNotifyCallback callback) {
        BleBluetooth link = AppRuntime.Holder.INSTANCE.connectionManager.getBleBluetooth(device);
        // Short-circuits when the device has no connected link, so a missing link and a refused
        // enable end in the same not-supported error.
        boolean started = link != null && link.enableNotify(serviceUuid, characteristicUuid, false, new BleBluetooth.NotifyListener() {
            @Override
            public void onEnabled(boolean success) {
                // Success here means the descriptor write finished; data then keeps arriving
                // through onData.
                if (success) {
                    callback.onNotifySuccess();
                } else {
                    callback.onError(new OtherException("gatt writeDescriptor fail"));
                }
            }

            @Override
            public void onData(byte[] data) {
                callback.onData(data);
            }
        });
        if (!started) {
            callback.onError(new OtherException("this characteristic not support notify!"));
        }
    }
}
