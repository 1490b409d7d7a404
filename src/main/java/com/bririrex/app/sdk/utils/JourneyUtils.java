package com.bririrex.app.sdk.utils;

import java.util.Locale;

/**
 * 行程数据显示格式
 */
public class JourneyUtils {

    /** 速度 km/h，保留一位小数 */
    public static String formatSpeed(double speed) {
        // Locale.US keeps '.' as the decimal point whatever the phone's language.
        return String.format(Locale.US, "%.1f", speed);
    }

    /** 里程：米 -> 公里，保留一位小数 */
    public static String formatMileage(double meters) {
        // Example: 1250 m gives "1.3", because halves round up.
        return String.format(Locale.US, "%.1f", meters / 1000);
    }
}
