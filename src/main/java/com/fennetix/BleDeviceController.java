/*
 * Per-device BLE state holder whose connection check and disconnects are delegated to the shared
 * AppRuntime instance, keyed by the wrapped device. The no-argument disconnect passes force as
 * true.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

public class BleDeviceController {
    public final BleDevice device;
    public boolean connecting = false;
    public boolean connected = false;
    public BleFrameRequest connection;
    public boolean connectRequested = false;

    public BleDeviceController(BleDevice device) {
        this.device = device;
    }

    public void disconnect() {
        disconnect(true);
    }

    public boolean isConnected() {
        return AppRuntime.Holder.INSTANCE.isConnected(this.device);
    }

    public void disconnect(boolean force) {
        AppRuntime.Holder.INSTANCE.disconnect(this.device, force);
    }
}
