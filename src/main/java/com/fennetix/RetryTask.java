package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

/**
 * First init step of a packet writer, run once the MTU request had its time: opens the
 * notifications while the device is still connected.
 */
public class RetryTask implements Runnable {
    public final SplitPacketWriter writer;
    public final BleDevice device;

    public RetryTask(SplitPacketWriter writer, BleDevice device) {
        this.writer = writer;
        this.device = device;
    }

    @Override
    public void run() {
        // Checked at run time because the device may have dropped during the MTU wait.
        if (AppRuntime.Holder.INSTANCE.isConnected(device)) {
            // Only a BleInitCallback listener hears of a lost device. Other listeners get no
            // report.
            writer.enableNotify();
        } else if (writer.listener instanceof BleInitCallback) {
            ((BleInitCallback) writer.listener).onError(new com.fennetix.ble_sdk.ble.exception.OtherException("Device not connected"));
        }
    }
}
