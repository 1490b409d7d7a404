/*
 * Runnable that reports one BleDevice as a scan result, passing null as the second argument. The
 * owner's listener is read only when the task runs, so nothing is reported if it is null at that
 * moment. A listener that is present must be a ScanStateListener.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

public class DeviceTask implements Runnable {
    public final BleManager owner;
    public final BleDevice device;

    public DeviceTask(BleManager owner, BleDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        BleListener listener = owner.listener;
        if (listener != null) {
            ScanStateListener scanBleStateCallback = (ScanStateListener) listener;
            scanBleStateCallback.owner.onScanResult(device, null);
        }
    }
}
