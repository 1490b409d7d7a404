/*
 * Receives LE scan reports from the Bluetooth adapter and wraps each as a message for the scan
 * handler's thread. On that thread it filters the report by MAC list and name, de-duplicates it by
 * MAC in the shared found list, and posts a listener task to the main thread. The scanning flag is
 * checked both when a report arrives and when its message is handled. Reports are kept only after
 * scanHandler is set and scanning is true. clearMessages drops whatever is still queued on either
 * handler.
 */
package com.fennetix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fennetix.ble_sdk.ble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan callback of one scan: filters what the adapter reports by the scan rules on its own
 * thread, keeps the devices found, and hands each to the listener on the main thread.
 */
public abstract class BleManager implements BluetoothAdapter.LeScanCallback {
    public String[] macAddresses;
    public String targetName;
    public boolean ignoreDuplicates;
    public boolean isActiveScan;
    public long timeoutMillis;
    public BleListener listener;
    public HandlerThread handlerThread;
    public Handler scanHandler;
    public boolean scanning;
    /**
     * Guarded by its own monitor, since the scan thread adds devices while getScanResults may copy
     * them from another thread.
     */
    public final List<BleDevice> foundDevices = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ScanHandler extends Handler {
        public final BleManager manager;

        public ScanHandler(Looper looper, BleManager manager) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            // The scanning flag is checked again here, so reports still queued when a scan stops
            // are dropped rather than stored or reported.
            if (msg.what == 0 && manager.scanning) {
                manager.onDeviceFound((BleDevice) msg.obj);
            }
        }
    }

    public static List<BleDevice> getScanResults(BleManager manager) {
        synchronized (manager.foundDevices) {
            // Returns a snapshot taken under the lock, so callers can iterate it while the scan
            // thread keeps adding devices.
            return new ArrayList<>(manager.foundDevices);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null || !scanning || scanHandler == null) {
            return;
        }
        // Only wraps the report with its arrival time and hands it to the scan thread. Filtering
        // and list updates happen in onDeviceFound, off the adapter's callback thread.
        Message message = scanHandler.obtainMessage(0, new BleDevice(device, rssi, scanRecord, System.currentTimeMillis()));
        scanHandler.sendMessage(message);
    }

    public final void onDeviceFound(BleDevice device) {
        if (!matches(device)) {
            return;
        }
        synchronized (foundDevices) {
            for (BleDevice found : foundDevices) {
                if (found.getMac().equals(device.getMac())) {
                    // With ignoreDuplicates the first report of a MAC is kept and later ones are
                    // dropped without notifying the listener. Otherwise the old entry is removed
                    // and the new one is appended, so a device that reports again moves to the end
                    // with its fresh signal.
                    if (ignoreDuplicates) {
                        return;
                    }
                    foundDevices.remove(found);
                    break;
                }
            }
            foundDevices.add(device);
        }
        // Posted after the lock is released, so the main-thread listener never runs while
        // foundDevices is held.
        mainHandler.post(new DeviceTask(this, device));
    }

    public final boolean matches(BleDevice device) {
        // A null or empty MAC list means no MAC filter. For example, with list
        // {"aa:bb:cc:dd:ee:ff"} a device with MAC "AA:BB:CC:DD:EE:FF" passes, because the
        // comparison ignores case.
        if (macAddresses != null && macAddresses.length > 0) {
            boolean known = false;
            for (String mac : macAddresses) {
                known |= mac.equalsIgnoreCase(device.getMac());
            }
            if (!known) {
                return false;
            }
        }
        // The name check is exact and case-sensitive. A null or empty targetName lets every name
        // through.
        return TextUtils.isEmpty(targetName) || targetName.equals(device.getName());
    }

    public final void clearMessages() {
        if (scanHandler != null) {
            // A null token removes every pending message and posted runnable on the handler.
            scanHandler.removeCallbacksAndMessages(null);
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
