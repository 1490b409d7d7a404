/*
 * A process-wide BLE entry point: one instance, reached through Holder or InstanceHolder, holds
 * the adapter, the connection manager and the scan settings that the scan, connect, MTU and
 * disconnect calls read. Scanning is handed to the BleScanner instance, and connecting to a
 * BleBluetooth supplied by the connection manager. The adapter and the manager are never assigned
 * here, so they must be set on the instance before use. Until then, scans and connects report
 * Bluetooth as off, and the query methods return false or null.
 */
package com.fennetix;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.List;

/**
 * The BLE library's entry point, one per process: the adapter, the scan rules and timeouts, and
 * the connected devices; scans through BleScanner and connects through BleBluetooth.
 */
public class AppRuntime {
    public Application context;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BleConnectionManager connectionManager;
    public ScanRuleConfig scanRuleConfig;
    public ServiceLogger debugLogger;
    public boolean logEnabled;
    public int retryCount;
    public long retryInterval;
    public long connectTimeout;
    /**
     * Five seconds in milliseconds; no method here reads it.
     */
    public long operationTimeout = 5000L;
    public long operateTimeout = 5000L;

    public static class Holder {
        /**
         * Created when Holder is first touched. InstanceHolder only re-exposes this same object,
         * so both paths share one state.
         */
        public static final AppRuntime INSTANCE = new AppRuntime();
    }

    public static class InstanceHolder {
        public static final AppRuntime INSTANCE = Holder.INSTANCE;
    }

    public AppRuntime setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public static BleDevice toBleDevice(ScanResult result) {
        // A result without a scan record yields a BleDevice with a null record, and the timestamp
        // is the time of conversion, not of the scan.
        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        return new BleDevice(result.getDevice(), result.getRssi(), record, System.currentTimeMillis());
    }

    public BleDevice getBleDevice(String mac) {
        // Builds a device for a known address without scanning, with RSSI 0 and no record;
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        return new BleDevice(device, 0, null, 0L);
    }

    /**
     * Scans with the scan rules; the listener hears start, each device and the end.
     */
    public void scan(BleListener listener) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // With Bluetooth off the listener receives no callback at all.
            ErrorLog.error("Bluetooth not enable!");
            return;
        }
        // Without configured rules a default ScanRuleConfig is used. Only the first name and a
        // single address are passed on, so any further names are ignored.
        ScanRuleConfig rules = scanRuleConfig != null ? scanRuleConfig : new ScanRuleConfig();
        String name = rules.names == null || rules.names.length == 0 ? null : rules.names[0];
        String[] macs = rules.address == null ? null : new String[]{rules.address};
        BleScanner.InstanceHolder.INSTANCE.startScan(rules.uuids, macs, name, false, false, rules.timeoutMillis, listener);
    }

    public void setScanState(int reason) {
        BleScanner.InstanceHolder.INSTANCE.stopScan(reason);
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        return connect(getBleDevice(mac), callback);
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // The failure is reported through the callback, and the method returns null.
            callback.onConnectFail(device, new OtherException("Bluetooth not enable!"));
            return null;
        }
        BleBluetooth bluetooth = connectionManager.buildConnectingBle(device);
        return bluetooth.connect(device, false, callback);
    }

    public void requestMtu(BleDevice device, int mtu, BleCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onError(new OtherException("requestMtu requires API level 21 or higher"));
            return;
        }
        BleBluetooth bluetooth = connectionManager.getBleBluetooth(device);
        // Only devices the connection manager knows about can change MTU; others get an error
        // through the callback.
        if (bluetooth == null) {
            callback.onError(new OtherException("This device not connected!"));
        } else {
            bluetooth.newConnector().requestMtu(mtu, callback);
        }
    }

    public boolean isConnected(BleDevice device) {
        return connectionManager != null && connectionManager.getBleBluetooth(device) != null;
    }

    public void disconnect(BleDevice device) {
        // The one-argument form always forces the disconnect.
        disconnect(device, true);
    }

    public void disconnect(BleDevice device, boolean force) {
        if (connectionManager != null) {
            connectionManager.disconnect(device, force);
        }
    }

    public void markDevice(BleDevice device, int mark) {
        BleBluetooth bluetooth = connectionManager.getBleBluetooth(device);
        // A device that is not connected is ignored without an error.
        if (bluetooth != null) {
            bluetooth.mark = mark;
        }
    }

    public List<BleDevice> getConnectedDevices() {
        // Returns null, not an empty list, when no connection manager is set.
        return connectionManager == null ? null : connectionManager.getDeviceList();
    }
}
