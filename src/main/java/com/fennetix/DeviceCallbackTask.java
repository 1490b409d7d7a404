/*
 * Runnable that asks the shared AppRuntime holder instance to connect to the first device in a
 * list, reporting through the given BleDeviceCallback.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

import java.util.List;

public class DeviceCallbackTask implements Runnable {

    public final List devices;
    public final BleDeviceCallback callback;

    public DeviceCallbackTask(LinkContext scanner, List success, BleDeviceCallback wrapper) {
        this.devices = success;
        this.callback = wrapper;
    }

    @Override
    public void run() {
        // Only index 0 is used; an empty list makes get throw IndexOutOfBoundsException.
        AppRuntime.Holder.INSTANCE.connect((BleDevice) devices.get(0), callback);
    }

}
