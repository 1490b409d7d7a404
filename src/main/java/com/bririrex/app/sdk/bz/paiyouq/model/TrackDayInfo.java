package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.utils.bean.VTime;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @ClassName TrackDayInfo
 * @Description 一天行车轨迹数据信息
 */
public class TrackDayInfo {

    /** 轨迹所在公历年中安排的日期 **/
    public long time;
    public int year;
    public int month;
    public int monthDay;
    /** 分数 **/
    public int score;

    public TrackDayInfo() {
    }

    /**
     * Derives year, month and monthDay from time, so it must be called after time is set.
     */
    public void fillDateFromTime() {
        VTime tmpTime = new VTime(time);
        year = tmpTime.year;
        month = tmpTime.month;
        monthDay = tmpTime.day;
    }

    /**
     * Sorts in place, oldest first, by timestamp.
     */
    public static void sort(List<TrackDayInfo> days) {
        Collections.sort(days, new Comparator<TrackDayInfo>() {
            @Override
            public int compare(TrackDayInfo lhs, TrackDayInfo rhs) {
                if (lhs.time > rhs.time)
                    return 1;
                if (lhs.time < rhs.time)
                    return -1;
                return 0;
            }
        });
    }
}
