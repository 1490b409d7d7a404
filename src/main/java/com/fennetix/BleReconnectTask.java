/*
 * Delayed reconnect for an accidental BLE drop: records the VIN as the session's reconnect VIN,
 * reconnects with the original IConnectCallback, and posts the session's timeout task 10 seconds
 * later on the main handler.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

/**
 * 蓝牙重连任务
 */
public class BleReconnectTask implements Runnable {

    public final BleConnectCallback owner;
    public final BleDevice device;

    public BleReconnectTask(BleConnectCallback owner, BleDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        // The VIN is set before connect, so onConnectSuccess can clear it and onConnectFail keeps
        // it for this same VIN.
        BindingSession.setReconnectVin(this.owner.manager, this.device.getVin());
        BindingSession.getKeyManager(this.owner.manager).logger.logErrorMessage(BindingSession.TAG, "accidental vid" + BindingSession.getReconnectVin(this.owner.manager));
        owner.manager.connect(this.device.getVin(), owner.callback);
        BindingSession.getMainHandler(this.owner.manager).postDelayed(BindingSession.getTimeoutTask(this.owner.manager), 10000L);
    }
}
