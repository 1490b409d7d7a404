package com.xiaomi.mms.nearby.discovery;

import android.bluetooth.le.ScanResult;

import com.android.bluetooth.ble.app.MiuiNearbyScanInfoV2;

/**
 * Stand-in for the callback type of MIUI's nearby-discovery SDK (not served by any registry).
 */
public abstract class NearbyCallback {
    public abstract void onScanStart();

    public abstract void onScanStop();

    public abstract void onSdkState(int state);

    public abstract void onDeviceFound(ScanResult scanResult, MiuiNearbyScanInfoV2 info);
}
