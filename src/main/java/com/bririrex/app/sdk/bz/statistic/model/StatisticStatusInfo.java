/*
 * Records the on/off value of one setting for one device: the statistic fields come from a
 * STATISTIC_STATUS_INFO constant, while uuid and configValue come from the caller unchecked.
 */
package com.bririrex.app.sdk.bz.statistic.model;

public class StatisticStatusInfo extends AbsStatisticInfo{
    public int type;//类型
    public String uuid;//设备的uuid(电子设备)
    public String configValue;//on，off

    public StatisticStatusInfo(){

    }


    public StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO statisticInfo, String uuid, String configValue){
        this.name = statisticInfo.name;
        this.code = statisticInfo.code;
        this.configType = statisticInfo.configType;
        // Unlike the count variant, type is also copied from the constant.
        this.type = statisticInfo.type;
        this.uuid = uuid;
        this.configValue = configValue;
    }

    @Override
    public String toString() {
        // type, code and configType are left out of this text.
        return "StatisticStatusInfo{" +
                "name=" + name +
                ", uuid='" + uuid + '\'' +
                ", configValue='" + configValue + '\'' +
                "} ";
    }
}
