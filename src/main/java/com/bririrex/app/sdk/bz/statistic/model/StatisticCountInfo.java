/*
 * A single counted statistic event: it copies name, code and configType from a
 * STATISTIC_COUNT_INFO constant, then sets a count and stamps date with
 * TimeUtils.getCurTimeByMillisToday().
 */
package com.bririrex.app.sdk.bz.statistic.model;

import com.bririrex.app.sdk.utils.TimeUtils;

/**
 * 统计计数项
 */
public class StatisticCountInfo extends AbsStatisticInfo{
    public int count;//计数
    public long date;//最近一次统计时间

    public StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO statisticInfo){
        this.name = statisticInfo.name;
        this.code = statisticInfo.code;
        this.configType = statisticInfo.configType;
        // One use of this constructor stands for one occurrence; the two-argument form records any
        // given number at once.
        this.count = 1;
        this.date = TimeUtils.getCurTimeByMillisToday();
    }

    public StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO statisticInfo, int count){
        this.name = statisticInfo.name;
        this.code = statisticInfo.code;
        this.configType = statisticInfo.configType;
        this.count = count;
        this.date = TimeUtils.getCurTimeByMillisToday();
    }

    /**
     * Leaves count and date at 0 and the inherited fields unset.
     */
    public StatisticCountInfo(){
    }

    @Override
    public String toString() {
        return "StatisticCountInfo{" +
                "name=" + name +
                ", count=" + count +
                ", date=" + date +
                "} ";
    }
}
