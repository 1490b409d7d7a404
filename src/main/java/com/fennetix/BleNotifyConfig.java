package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

import java.util.UUID;

/**
 * A further characteristic of a connected device whose notifications carry frames.
 */
public class BleNotifyConfig extends BleConfig {
    /**
     * Adds nothing to BleConfig, so notifications are enabled the same way.
     */
    public BleNotifyConfig(BleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        super(device, serviceUuid, characteristicUuid);
    }
}
