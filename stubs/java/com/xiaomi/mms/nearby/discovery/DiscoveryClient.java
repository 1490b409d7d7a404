package com.xiaomi.mms.nearby.discovery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MIUI's nearby-discovery client (a system service of Xiaomi phones, not served by
 * any registry). It keeps the scan configurations the app registers (by key: the action the
 * system starts the app's service with, and the scan filter); a phone without the service scans
 * nothing, so no device is ever reported.
 */
public class DiscoveryClient {
    public final Map<String, String[]> scanConfigs = new ConcurrentHashMap<>();
    public NearbyCallback callback;

    public void initSDK(NearbyCallback callback) {
        this.callback = callback;
    }

    public boolean setNearbyScanConfig(String key, String action, String filter) {
        scanConfigs.put(key, new String[]{action, filter});
        return true;
    }

    public boolean clearNearbyScanConfig(String key) {
        return scanConfigs.remove(key) != null;
    }

    public boolean clearNearbyScanConfig() {
        boolean had = !scanConfigs.isEmpty();
        scanConfigs.clear();
        return had;
    }
}
