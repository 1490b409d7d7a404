/*
 * Holds two pure helpers that turn raw config values into statistic values: one maps a
 * parking-monitor option code read from JSON to a duration in seconds, the other maps an on/off
 * string to a STATUS_ON_OFF value.
 */
package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.statistic.model.AbsStatisticInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.framework.AbsService;

import java.util.List;

import org.json.JSONObject;

/**
 * 统计service
 */
public class StatisticService extends AbsService{


    public StatisticService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {

    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    public void addStatisticEvent(AbsStatisticInfo statisticInfo){

    }


    public void addStatisticEvent(AbsStatisticInfo statisticInfo, boolean notify){

    }

    public void addStatisticEventList(List<? extends AbsStatisticInfo> infos){

    }

    /**
     * 获取停车监控时长(秒)
     */
    public int getParkingMonitoringTime(JSONObject jsonObject, String key){
        int time = -1000; //-1000为错误时间
        // optInt yields -1000 when the key is missing or its value cannot be read as a number, so
        // that case ends with the -1000 error result; a null jsonObject throws instead.
        int type = jsonObject.optInt(key,-1000);
        switch (type){
            case 0:
                // Example: a value of 2 gives 60*60*6 = 21600 seconds; codes 0 to 3 give 900,
                // 3600, 21600 and 86400.
                time = 60 * 15;//s
                break;
            case 1:
                time = 60 * 60;//s
                break;
            case 2:
                time = 60 * 60 * 6;//s
                break;
            case 3:
                time = 60 * 60 * 24;//s
                break;
            case 4:
                // Codes 4 and -1 map to the negative markers -1 and -2, which stay distinct from
                // -1000.
                time = -1;
                break;
            case -1:
                time = -2;
                break;
        }
        return time;
    }

    /**
     * 判断开关状态
     */
    public String getConfigValue(String status){

        // Matching is exact and case-sensitive: "ON", " on" and null all give NOT_SUPPORT.
        if(status != null){
            if("on".equals(status)){
                return StatisticConstant.STATUS_ON_OFF.ON.value;
            }else if("off".equals(status)){
                return StatisticConstant.STATUS_ON_OFF.OFF.value;
            }else{
                return StatisticConstant.STATUS_ON_OFF.NOT_SUPPORT.value;
            }
        }else{
            return StatisticConstant.STATUS_ON_OFF.NOT_SUPPORT.value;
        }
    }

}
