package com.fennetix;

/**
 * The vehicle's custom GATT service, as its 16-bit short form; null until configured.
 */
public class BleServiceConfig {
    /**
     * Static and mutable, so it is shared by every caller in the process.
     */
    public static String customServiceUuid;
}
