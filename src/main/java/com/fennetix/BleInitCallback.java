/*
 * Handles the end of BLE protocol setup for one device of a binding session. Without auto-connect,
 * it asks the session's service to connect by the device VIN. With auto-connect, it hands over to
 * the session's connected handler. A setup failure is only logged.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

public class BleInitCallback implements SplitPacketWriter.BleManagerListener {
    public final BindingSession owner;
    public final boolean autoConnect;
    public final BleDeviceController info;

    public BleInitCallback(BindingSession bindingSession, boolean autoConnect, BleDeviceController info) {
        this.owner = bindingSession;
        this.autoConnect = autoConnect;
        this.info = info;
    }

    public void onReady() {
        if (!this.autoConnect) {
            try {
                if (BindingSession.getService(owner) != null) {
                    // Any exception thrown while connecting is caught and dropped, so onReady
                    // never throws.
                    BindingSession.getService(owner).connectDevice(this.info.device.getVin());
                }
            } catch (Exception e) {
            }
        } else {
            BindingSession.handleBleConnected(owner);
        }
    }

    public void onError(BleException exception) {
        BindingSession.getService(owner).logger.logErrorMessage(BindingSession.TAG, "Init BLE protocol failed", exception);
    }
}
