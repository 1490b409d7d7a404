/*
 * Tracks one slave vehicle's GATT link by keeping its controller on the session: created when the
 * connection starts, wired to the found characteristics on success, and cleared again on failure
 * or disconnect.
 */
package com.fennetix;

import android.bluetooth.BluetoothGatt;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * GATT link of a slave vehicle: once its characteristics are found the packet writer starts on
 * it, without the session steps of the main vehicle.
 */
public class SlaveConnectCallback extends BleGattCallback {
    public final BindingSession session;
    public final String vin;

    public SlaveConnectCallback(BindingSession session, String vin) {
        this.session = session;
        this.vin = vin;
    }

    @Override
    public void onStartConnect(BleDevice device) {
        device.setVin(vin);
        BindingSession.setSlaveDevice(session, new BleDeviceController(device));
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        // Reads back the controller stored in onStartConnect; if it was cleared in the meantime,
        // nothing is set up and nothing is disconnected.
        BleDeviceController controller = BindingSession.getSlaveDevice(session);
        GattCharacteristicFinder finder = new GattCharacteristicFinder(gatt);
        if (controller != null && finder.discoverCharacteristics()) {
            BindingSession.setupDeviceConnection(session, controller, finder.notifyCharacteristic, finder.writeCharacteristic,
                    finder.infoCharacteristic, finder.serviceCharacteristic, false);
        } else if (controller != null) {
            // Characteristic discovery reported failure, so the link is dropped rather than left
            // connected without a writer.
            controller.disconnect(false);
        }
    }

    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        session.kppService.logger.logErrorMessage(BindingSession.TAG, "Slave connect fail: " + exception.getDescription());
        // Clearing the slave device here and on disconnect means a later onConnectSuccess for this
        // stale link finds no controller and does nothing.
        BindingSession.setSlaveDevice(session, null);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnect, BleDevice device, BluetoothGatt gatt, int status) {
        BindingSession.setSlaveDevice(session, null);
    }
}
