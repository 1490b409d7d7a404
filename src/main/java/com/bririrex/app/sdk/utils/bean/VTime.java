package com.bririrex.app.sdk.utils.bean;

import java.util.Calendar;

/**
 * 毫秒时间拆成本地的年、月（1-12）、日
 */
public class VTime {
    public int year;
    public int month;
    public int day;

    /** 当前时间 */
    public VTime() {
        this(System.currentTimeMillis());
    }

    public VTime(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }
}
