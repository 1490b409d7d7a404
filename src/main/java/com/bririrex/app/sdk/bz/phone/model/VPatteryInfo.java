/*
 * Holds one battery reading as raw level, scale and status, and derives the percent, the charging
 * state and a low-battery flag from it. equals and hashCode use all three fields, so two readings
 * compare equal only when every value matches.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.os.BatteryManager;

/**
 * 电池信息
 */
public class VPatteryInfo {
    public int level;               // 电池电量
    public int scale;               // 总电量
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;    // 电池状态

    public VPatteryInfo() {
    }

    public VPatteryInfo(int level, int scale, int status){
        this.level = level;
        this.scale = scale;
        this.status = status;
    }

    /**
     * 获取电池电量百分比
     * @return  0~100
     */
    public int getPercent(){
        if(scale == 0) return 0;
        // Integer division truncates: a level of 37 on a scale of 40 gives 3700 / 40 = 92. A zero
        // scale returns 0, which also makes isPatteryLow true.
        return 100*level/scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VPatteryInfo that = (VPatteryInfo) o;

        if (level != that.level)
            return false;
        if (scale != that.scale)
            return false;
        return status == that.status;
    }

    @Override
    public int hashCode() {
        int result = level;
        result = 31 * result + scale;
        result = 31 * result + status;
        return result;
    }

    /**
     * 是否正在充电
     */
    public boolean isCharging(){
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * 电池是否不足。
     *
     * 充电且电量达到或超出10%时不算低电；
     * 否则电量低于或等于15%时为低电。
     *
     * @return    true:不足   false:充足
     */
    public boolean isPatteryLow(){
        // Charging lowers the low mark to below 10%: at 12% and charging the battery is not low,
        // while at 12% and not charging it is.
        if(isCharging() && getPercent() >= 10) return false;

        return getPercent() <= 15 ;
    }

    @Override
    public String toString() {
        return "VPatteryInfo [level=" + level + ", scale=" + scale + ", status=" + status + "]";
    }

}
