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
        // Results are read once; the casts below assume the controller is a BleScanner with
        // matching callback types.
        List<BleDevice> deviceList = BleManager.getScanResults(controller);
        LinkContext scanner = (LinkContext) controller;
        if (controller.listener instanceof BleDeviceCallback) {
            BleDeviceCallback callback = (BleDeviceCallback) controller.listener;
            if (deviceList == null || deviceList.size() < 1) {
                if (callback != null) {
                    callback.onScanResult(null);
                }
            } else {
                if (callback != null) {
                    // Only the first device is reported immediately; the full list is delivered
                    // 100 ms later on the main thread.
                    callback.onScanResult(deviceList.get(0));
                }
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
                // Moves this scan's devices into the found set and clears the scanned set for the
                // next scan.
                BindingSession.setFoundDevices(transport, BindingSession.getScannedDevices(transport));
                BindingSession.setScannedDevices(scanListener.owner, null);
                if (!TextUtils.isEmpty(BindingSession.getTargetDeviceId(scanListener.owner)) && !BindingSession.isConnecting
                        && !BindingSession.getFoundDevices(scanListener.owner).containsKey(BindingSession.getTargetDeviceId(scanListener.owner).substring(BindingSession.getTargetDeviceId(scanListener.owner).length() - 16))) {
                    BindingSession session = scanListener.owner;
                    // NOT_FOUND is sent only when a target is set, no connection is in progress,
                    // and the target was not seen.
                    session.notifyBleEvent(BindingSession.getTargetDeviceId(session), BleEventInterface.State.NOT_FOUND, null);
                    BindingSession.setTargetDeviceId(scanListener.owner, null);
                    BindingSession.setPendingDeviceId(scanListener.owner, null);
                }

                BindingSession.onScanComplete(scanListener.owner);
            }
        }

    }
}
