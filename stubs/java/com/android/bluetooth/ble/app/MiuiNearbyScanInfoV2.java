package com.android.bluetooth.ble.app;

/**
 * Stand-in for the scan details MIUI's Bluetooth service adds to a nearby-discovery result (part of
 * Xiaomi's system image, not served by any registry); the app only logs it.
 */
public class MiuiNearbyScanInfoV2 {
    public String key;

    @Override
    public String toString() {
        return "MiuiNearbyScanInfoV2{key=" + key + "}";
    }
}
