/*
 * Polls a device's bond state every 500 ms by reposting itself on the writer's handler. Once the
 * device is bonded, polling stops and the writer's retryTask is posted to run 5000 ms later.
 */
package com.fennetix;

import android.bluetooth.BluetoothDevice;

import com.fennetix.ble_sdk.ble.data.BleDevice;

public class BondStatePoller implements Runnable {
    public final BleDevice device;
    public final SplitPacketWriter manager;

    public BondStatePoller(SplitPacketWriter splitPacketWriter, BleDevice bleDevice) {
        this.manager = splitPacketWriter;
        this.device = bleDevice;
    }

    @Override
    public void run() {
        // Needs the device to be bonded, not just in the bonding state. Until then the poll
        // repeats with no limit on attempts.
        if (this.device.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
            this.manager.writerHandler.postDelayed(this.manager.retryTask, 5000L);
        } else {
            this.manager.writerHandler.postDelayed(this, 500L);
        }
    }
}
