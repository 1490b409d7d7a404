/*
 * Binds a GATT connector for one characteristic and service UUID on an already connected device,
 * which it looks up through the AppRuntime singleton's connection manager.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.UUID;

public class BleCharacteristicHolder {

    public BleDevice device;

    public BleBluetooth bluetooth;

    public UUID serviceUuid;

    public GattController characteristic;

    public BleCharacteristicHolder(BleDevice device, UUID uuid, UUID serviceUuid) {
        this.device = device;
        // With no connection manager, or no BleBluetooth for the device, the constructor throws
        // OtherException "Device not connected", so no holder is returned even though device was
        // already assigned.
        BleConnectionManager connectionManager = AppRuntime.Holder.INSTANCE.connectionManager;
        if (connectionManager != null) {
            this.bluetooth = connectionManager.getBleBluetooth(device);
        } else {
            this.bluetooth = null;
        }
        if (this.bluetooth != null) {
            this.serviceUuid = serviceUuid;
            this.characteristic = this.bluetooth.newConnector().withUuid(uuid, serviceUuid);
            return;
        }
        throw new OtherException("Device not connected");
    }
}
