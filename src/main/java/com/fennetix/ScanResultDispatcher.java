/*
 * Handles the end of a BLE scan according to the manager's listener. A BleDeviceCallback gets the
 * first device at once and the whole list after a delay; any other listener is treated as a scan
 * state listener whose binding session has its known devices refreshed, a pending VIN reported as
 * not found when absent, and auto-connect started.
 */
package com.fennetix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

import java.util.List;

public class ScanResultDispatcher implements Runnable {
    public final BleManager target;

    public ScanResultDispatcher(BleManager target) {
        this.target = target;
    }

    @Override
    public void run() {
        BleManager controller = target;
        List<BleDevice> deviceList = BleManager.getScanResults(controller);
        LinkContext scanner = (LinkContext) controller;
        if (controller.listener instanceof BleDeviceCallback) {
            BleDeviceCallback callback = (BleDeviceCallback) controller.listener;
            // A null or empty list is reported as onDeviceReady(null) and nothing is posted.
            if (deviceList == null || deviceList.size() < 1) {
                if (callback != null) {
                    callback.onDeviceReady(null);
                }
            } else {
                if (callback != null) {
                    callback.onDeviceReady(deviceList.get(0));
                }
                // The full list follows 100 ms later on the main thread through
                // DeviceCallbackTask.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new DeviceCallbackTask(scanner, deviceList, callback),
                        100L
                );
            }
        } else {
            BleCallbackBase scanCallback = (BleCallbackBase) controller.listener;
            if (scanCallback != null) {
                ScanStateListener scanListener = (ScanStateListener) scanCallback;
                BindingSession transport = scanListener.owner;
                // Devices from this scan replace the known set, and the scan set is cleared for
                // the next scan.
                BindingSession.setKnownDevices(transport, BindingSession.getScanDevices(transport));
                BindingSession.setScanDevices(scanListener.owner, null);
                // The lookup uses the last 16 characters of the pending VIN; for a 17-character
                // VIN the first character is dropped.
                if (!TextUtils.isEmpty(BindingSession.getTempVin(scanListener.owner)) && !scanListener.owner.connecting
                        && !BindingSession.getKnownDevices(scanListener.owner).containsKey(BindingSession.getTempVin(scanListener.owner).substring(BindingSession.getTempVin(scanListener.owner).length() - 16))) {
                    BindingSession session = scanListener.owner;
                    session.notifyBleEvent(BindingSession.getTempVin(session), BleEventInterface.State.NOT_FOUND, null);
                    BindingSession.setTempVin(scanListener.owner, null);
                    BindingSession.setNextVin(scanListener.owner, null);
                }

                BindingSession.runAutoConnect(scanListener.owner);
            }
        }

    }
}
