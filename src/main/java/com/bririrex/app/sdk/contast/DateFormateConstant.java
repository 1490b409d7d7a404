/*
 * Returns fixed date-time pattern strings; getLessYearSecond and getDayTime return the same
 * pattern, month-day with hours and minutes.
 */
package com.bririrex.app.sdk.contast;

/**
 * 日期显示格式
 */
public class DateFormateConstant {

    public static String getFull() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public static String getLessSecond() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String getLessYearSecond() {
        return "MM-dd HH:mm";
    }

    public static String getDate() {
        return "yyyy-MM-dd";
    }

    public static String getDayTime() {
        return "MM-dd HH:mm";
    }
}
