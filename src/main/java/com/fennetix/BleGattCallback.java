/*
 * Extends the platform GATT callback with abstract connection lifecycle hooks: start, success with
 * the gatt and an int, failure with a BleException, and disconnect with a flag for an active
 * disconnect.
 */
package com.fennetix;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onStartConnect(BleDevice data);

    public abstract void onConnectSuccess(BleDevice data, BluetoothGatt gatt, int i);

    public abstract void onConnectFail(BleDevice data,BleException exception);

    public abstract void onDisConnected(boolean isActiveDisConnect, BleDevice device, BluetoothGatt gatt, int status);
}
