/*
 * Describes one month of daily track data. bulid picks the date range, and clearData reduces the
 * raw day list to one entry per calendar day of the month that contains start. clearData reads
 * start and days, so both must be set before calling it.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTime;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName TrackMonthInfo
 * @Description 一个月的行车轨迹数据信息
 */
public class TrackMonthInfo {
    /**
     * Reassigned by clearData. After it runs the list is sorted by time and holds at most one
     * entry per day of the month.
     */
    public ArrayList<TrackDayInfo> days;
    public long start;
    public long end;
    /**
     * Number of distinct days that had data. clearData sets it before adding placeholder days.
     */
    public int validDayNum;
    public int month;

    public TrackMonthInfo() {
        days = new ArrayList<TrackDayInfo>();
    }

    public void clearData() {
        HashMap<String, ArrayList<TrackDayInfo>> tmpDatas = new HashMap<String, ArrayList<TrackDayInfo>>();
        for (TrackDayInfo trackDayInfo : days) {
            trackDayInfo.fillDateFromTime();

            // Days are bucketed by year and month so that entries from other months can be
            // dropped.
            String key = trackDayInfo.year + "_" + trackDayInfo.month;
            ArrayList<TrackDayInfo> items = tmpDatas.get(key);
            if (items == null) {
                items = new ArrayList<TrackDayInfo>();
                tmpDatas.put(key, items);
            }
            items.add(trackDayInfo);
        }
        VTime tmpTime = new VTime(start);
        month = tmpTime.month;
        // Only the bucket for start's month is kept. If there is none, days becomes an empty list
        // and validDayNum stays 0.
        days = tmpDatas.get(tmpTime.year + "_" + tmpTime.month);

        validDayNum = 0;
        if (days == null) {
            days = new ArrayList<TrackDayInfo>();
        } else {
            if (!days.isEmpty()) {
                ArrayList<TrackDayInfo> duplicates = new ArrayList<TrackDayInfo>();

                HashMap<Integer, Integer> tmpDp = new HashMap<Integer, Integer>();
                // The first entry seen for each day of the month is kept, and any later entries
                // for that day are removed.
                for (TrackDayInfo trackDayInfo : days) {
                    if (!tmpDp.containsKey(trackDayInfo.monthDay)) {
                        tmpDp.put(trackDayInfo.monthDay, 1);
                    } else {
                        duplicates.add(trackDayInfo);
                    }
                }
                days.removeAll(duplicates);

                validDayNum = days.size();
                TrackDayInfo.sort(days);
                // After sorting, the last entry is the latest day. Each missing day from the 1st
                // up to it gets a placeholder whose time is the latest day's time minus whole days
                // and whose score is 0. Example: data on the 2nd and 5th gives validDayNum 2 and
                // adds the 1st, 3rd and 4th, five entries in all.
                TrackDayInfo currDay = days.get(validDayNum - 1);
                for (int i = 1; i < currDay.monthDay; i++) {
                    if (!tmpDp.containsKey(i)) {
                        TrackDayInfo tmpDay = new TrackDayInfo();
                        tmpDay.time = currDay.time
                                - (currDay.monthDay - i) * 24 * 60 * 60 * 1000L;
                        tmpDay.fillDateFromTime();
                        days.add(tmpDay);
                    }
                }
                TrackDayInfo.sort(days);
            }
        }
    }

    public static TrackMonthInfo bulid() {
        VTime currTime = new VTime();
        TrackMonthInfo sevenTrackInfo;
        // By default the range runs from the start of the current month to one second (1000 ms)
        // before the start of today. On the 1st it covers the previous month instead, ending one
        // second before the current month begins.
        long firstDay = TimeUtils.getBeginMonth(0);
        long endDay = TimeUtils.getBeginDay(0) - 1000L;//上一天
        if (currTime.day == 1) {
            // 每个月1号，选择上个月
            firstDay = TimeUtils.getBeginMonth(-1);
            endDay = TimeUtils.getBeginMonth(0) - 1000L;//上一个月
        }
        sevenTrackInfo = new TrackMonthInfo();
        sevenTrackInfo.start = firstDay;
        sevenTrackInfo.end = endDay;
        return sevenTrackInfo;
    }

}
