/*
 * Orders BleBluetooth connections by their device names, ignoring letter case.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;

import java.util.Comparator;

public class BluetoothNameComparator implements Comparator {
    public BluetoothNameComparator(BleConnectionManager bleConnectionManager) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        BleBluetooth bleBluetooth1 = (BleBluetooth) o1;
        BleBluetooth bleBluetooth2 = (BleBluetooth) o2;
        String name1 = bleBluetooth1.getName();
        String name2 = bleBluetooth2.getName();
        // Case is folded per character, so "abc" and "ABC" give 0 and "a" sorts before "B" with a
        // negative result.
        return name1.compareToIgnoreCase(name2);
    }
}
