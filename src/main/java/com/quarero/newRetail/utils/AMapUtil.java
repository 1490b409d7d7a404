package com.quarero.newRetail.utils;

/**
 * Map helpers: coordinate checks and distances and durations for people.
 */
public class AMapUtil {

    /** True for a position inside the valid latitude/longitude range that is not 0,0. */
    public static boolean checkLocation(double lat, double lon) {
        // 0,0 counts as no position, because unset double coordinates default to it.
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
    }

    /** Metres as "850米" or "12.3公里". */
    public static String getFriendlyLength(int metres) {
        // Values up to 999 m stay in whole metres.
        if (metres < 1000) {
            return metres + "米";
        }
        // Locale.ROOT keeps the dot as the decimal separator, e.g. 12345 gives "12.3公里".
        return String.format(java.util.Locale.ROOT, "%.1f公里", metres / 1000.0);
    }

    /** Seconds as "5分钟" or "1小时20分钟". */
    public static String getFriendlyTime(int seconds) {
        // Rounds up to whole minutes: 61 s gives "2分钟", 0 s gives "0分钟", and 4800 s gives 80
        // minutes, i.e. "1小时20分钟".
        int minutes = (seconds + 59) / 60;
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
