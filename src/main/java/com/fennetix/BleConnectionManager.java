/*
 * Tracks GATT links in two maps keyed by MAC address. A link moves from connecting to connected
 * when it comes up and is dropped on removal. Every method is synchronized on the manager, so the
 * maps change under one lock. getBleBluetooth, listing and preparation see only connected links.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GATT links by device address: those connecting and those connected.
 */
public class BleConnectionManager {
    public final Map<String, BleBluetooth> connecting = new HashMap<>();
    public final Map<String, BleBluetooth> connected = new HashMap<>();

    public synchronized BleBluetooth buildConnectingBle(BleDevice device) {
        BleBluetooth bluetooth = new BleBluetooth(device);
        // A new link replaces any earlier connecting entry for the same MAC without closing it.
        connecting.put(device.getMac(), bluetooth);
        return bluetooth;
    }

    public synchronized void addBleBluetooth(BleBluetooth bluetooth) {
        connecting.remove(bluetooth.getKey());
        connected.put(bluetooth.getKey(), bluetooth);
    }

    public synchronized void removeBleBluetooth(BleBluetooth bluetooth) {
        connecting.remove(bluetooth.getKey());
        // This identity check keeps a stale link from evicting a newer link that has since
        // connected under the same key.
        if (connected.get(bluetooth.getKey()) == bluetooth) {
            connected.remove(bluetooth.getKey());
        }
    }

    public synchronized BleBluetooth getBleBluetooth(BleDevice device) {
        return device == null ? null : connected.get(device.getMac());
    }

    /**
     * Clears what a previous link of the device left registered before a new session starts on it.
     */
    public synchronized void prepareDevice(BleDevice device) {
        BleBluetooth bluetooth = getBleBluetooth(device);
        if (bluetooth != null) {
            bluetooth.writeCallbacks.clear();
            bluetooth.notifyListeners.clear();
        }
    }

    public synchronized void disconnect(BleDevice device, boolean force) {
        BleBluetooth bluetooth = connected.get(device.getMac());
        if (bluetooth == null) {
            // Only a connecting link is taken out of its map here; a connected one stays until
            // removeBleBluetooth is called for it.
            bluetooth = connecting.remove(device.getMac());
        }
        if (bluetooth != null) {
            if (force) {
                bluetooth.disconnect();
            } else {
                bluetooth.destroy();
            }
        }
    }

    public synchronized List<BleDevice> getDeviceList() {
        List<BleBluetooth> links = new ArrayList<>(connected.values());
        Collections.sort(links, new BluetoothNameComparator(this));
        // The returned list is a new copy, so callers may change it freely.
        List<BleDevice> devices = new ArrayList<>();
        for (BleBluetooth link : links) {
            devices.add(link.bleDevice);
        }
        return devices;
    }
}
