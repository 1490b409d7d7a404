package com.quarero.newRetail.utils;

/**
 * Helpers for positions shown on the map.
 */
public class AMapUtil {

    /**
     * True for a position a map can show: latitude within ±90, longitude within ±180, and not the
     * 0,0 that a vehicle reports before it has a fix.
     */
    public static boolean checkLocation(double latitude, double longitude) {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && (latitude != 0 || longitude != 0);
    }
}
