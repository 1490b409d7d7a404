package com.bririrex.app.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化工具。isLocal 为 true 时按手机时区，为 false 时按 GMT+0（记录仪时间按 GMT+0 保存）
 */
public class TimeUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static void sleep(long millis) {
        VThreadUtil.sleep(millis);
    }

    public static String format(long millis, String pattern, boolean isLocal) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!isLocal) {
            // GMT+0 has no daylight saving, so device times do not shift with the phone's zone.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return sdf.format(new Date(millis));
    }

    public static String formatFull(long millis, boolean isLocal) {
        return format(millis, FULL, isLocal);
    }

    public static String formatDate(long millis, boolean isLocal) {
        return format(millis, DATE, isLocal);
    }

    public static String formatTime(long millis, boolean isLocal) {
        return format(millis, "HH:mm:ss", isLocal);
    }

    public static String formatTimeShort(long millis, boolean isLocal) {
        return format(millis, "HH:mm", isLocal);
    }

    /** 时长 毫秒 -> HH:mm:ss，不足一小时为 mm:ss */
    public static String generateTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Hours do not wrap: 90000000 ms gives "25:00:00". 65000 ms gives "01:05".
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 时长 毫秒 -> mm:ss（分钟可超过60） */
    public static String generateTimeMinSec(long millis) {
        long totalSeconds = millis / 1000;
        // 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** 时长 毫秒 -> HH:mm:ss */
    public static String formatDurationTime(long millis) {
        long totalSeconds = millis / 1000;
        // Always shows hours, even when zero: 65000 ms gives "00:01:05".
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /** 时长 毫秒 -> 1h2'3" 形式 */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        // 3723000 ms gives 1h2'3", 3603000 ms gives 1h0'3", and 3000 ms gives 3". Seconds are
        // always shown.
        return (hours > 0 ? hours + "h" : "") + (hours > 0 || minutes > 0 ? minutes + "'" : "") + seconds + "\"";
    }

    /** 指定日期偏移 dayOffset 天后的零点 */
    public static Date weeHours(Date date, int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The offset is added before the time is cleared, and the day rolls over month and year
        // ends. The phone's time zone is used.
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** 今天偏移 dayOffset 天的零点毫秒 */
    public static long getBeginDay(int dayOffset) {
        return weeHours(new Date(), dayOffset).getTime();
    }

    /** 本月偏移 monthOffset 个月的第一天零点毫秒 */
    public static long getBeginMonth(int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(weeHours(new Date(), 0));
        // Setting day 1 before adding months avoids clamping, for example from the 31st into a
        // 30-day month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, monthOffset);
        return cal.getTimeInMillis();
    }

    /** 今天零点毫秒 */
    public static long getCurTimeByMillisToday() {
        return getBeginDay(0);
    }

    /** 毫秒数折合的天数 */
    public static int getTimeDay(long millis) {
        // Counts plain 24-hour days and truncates toward zero: 47 hours gives 1.
        return (int) (millis / (24L * 3600 * 1000));
    }

    /** "yyyy-MM-dd HH:mm:ss" -> 毫秒，解析失败返回0 */
    public static long getTimeFromTimeStr(String timeStr) {
        try {
            // Parses in the phone's time zone, and text after the seconds is ignored. A null
            // string throws NullPointerException, which is caught here and gives 0.
            return new SimpleDateFormat(FULL, Locale.getDefault()).parse(timeStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
