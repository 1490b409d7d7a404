/*
 * Adds to BleGattCallback an optional onDeviceConnected hook, empty by default, and a required
 * onDeviceReady hook.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

public abstract class BleDeviceCallback extends BleGattCallback implements BleListener {

    public void onDeviceConnected(BleDevice bleDevice) {
    }

    public abstract void onDeviceReady(BleDevice bleDevice);

}
