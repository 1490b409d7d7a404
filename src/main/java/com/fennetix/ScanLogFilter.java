package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a scanned device through to the log at most once every 10 s.
 */
public class ScanLogFilter {
    public final Map<String, Long> lastLogged = new HashMap<>();

    public synchronized boolean accept(BleDevice device) {
        long now = System.currentTimeMillis();
        // A MAC inside the 10 000 ms window is dropped without a new timestamp, so the window
        // counts from the last accepted entry.
        Long last = lastLogged.get(device.getMac());
        if (last != null && now - last < 10000L) {
            return false;
        }
        lastLogged.put(device.getMac(), now);
        return true;
    }
}
