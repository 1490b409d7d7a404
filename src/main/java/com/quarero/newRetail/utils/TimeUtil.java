package com.quarero.newRetail.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String BLUE_FORMAT_2 = "yyyy-MM-dd HH:mm";

    /** Today plus dayOffset days, at hour:minute:00. */
    public static Calendar getCalendarCurrentByDate(int dayOffset, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // add rolls the month and year over, so a dayOffset of 1 on 31 January gives 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so two calendars for the same minute compare equal.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The time of day, "HH:mm". */
    public static String getDateString(Calendar calendar) {
        return format("HH:mm", calendar.getTime());
    }

    /** The day as the date screens show it, "yyyy年MM月dd日". */
    public static String date2String(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    /** Parses the text with the given pattern. */
    public static Date getDateWithTimeString(String pattern, String text) throws ParseException {
        // Throws ParseException when the text does not match the pattern.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /** A key's validity for display, "yyyy.MM.dd HH:mm". */
    public static String blueDate2String(Date date) {
        return format("yyyy.MM.dd HH:mm", date);
    }

    /** A picked key validity, "yyyy-MM-dd HH:mm"; blueDate2Long2 reads it back. */
    public static String blueDate2String2(Date date) {
        return format(BLUE_FORMAT_2, date);
    }

    /** Milliseconds of a blueDate2String2 text; 0 when it does not parse. */
    public static long blueDate2Long2(String text) {
        try {
            // Same pattern and locale as blueDate2String2, so its text reads back to the minute;
            // seconds were never written.
            return new SimpleDateFormat(BLUE_FORMAT_2, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
