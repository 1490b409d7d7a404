/*
 * Task base class whose subclasses receive either received BLE bytes or a BLE failure.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

public abstract class BleDataCallback extends BaseTask {

    public abstract void onError(BleException error);

    public abstract void onData(byte[] data);
}
