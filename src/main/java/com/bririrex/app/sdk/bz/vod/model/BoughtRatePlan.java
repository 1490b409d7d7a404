/*
 * Holds one purchased SIM data plan with its purchase, change, effective and expiry timestamps,
 * and derives display strings and day counts for a billing cycle that runs from the 27th of one
 * month to the 26th of the next. isCurMonthPlan tests the stored window against the clock.
 * getCurMonDurationStr, toExpiryDays and getCurMonthStr compute the cycle containing today from
 * Calendar.getInstance() in the default time zone. compareTo orders plans by expiry date and
 * breaks ties with the plan type from simRatePlan.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTime;

import java.io.Serializable;
import java.util.Calendar;

public class BoughtRatePlan implements Serializable, Comparable<BoughtRatePlan> {

    private static final String TAG = "BoughtRatePlan";

    private static final long serialVersionUID = 1L;


    /** 流量包 */
    private SimRatePlan simRatePlan;

    /** 购买日期 */
    private long buyDate;

    /** 修改日期 */
    private long changeDate;

    /** 生效日期 */
    private long effectiveDate;

    /** 到期日期 */
    private long expiryDate;

    private SimCardParamInfo simInfo;

    public SimRatePlan getSimRatePlan() {
        return simRatePlan;
    }

    /**
     * 是否是在本月有效的流量包
     */
    public boolean isCurMonthPlan() {
        //根据生效时间，失效时间来计算
        long currentTime = System.currentTimeMillis();
        // The window is half-open, with the effective time included and the expiry time excluded,
        // so a plan whose two times are equal is never current.
        return effectiveDate <= currentTime && currentTime < expiryDate;
    }

    public String getDurationStr() {
        return (TimeUtils.formatDate(effectiveDate, true)
                + "-" + TimeUtils.formatDate(expiryDate, true));
    }

    /**
     * 本月流量周期
     */
    public String getCurMonDurationStr(){
        //27号及以后周期为本月27号到下个月26号
        //26号及之前周期为上个月27号到本月26号
        Calendar calendar = Calendar.getInstance();
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        String beginMonth;
        String endMonth;
        Calendar temp = Calendar.getInstance();
        // On 28 March the cycle is 27 March 00:00:00 to 26 April 23:59:59; on 10 March it is 27
        // February to 26 March. Days 26 and 27 exist in every month, so set never rolls over.
        if(curDay >=27){
            temp.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), 27, 0, 0, 0);
            beginMonth = getData(temp);
            // Only YEAR and MONTH are read after add, so the day clamping on 31 January does not
            // matter; December moves to January of the next year.
            calendar.add(Calendar.MONTH, 1);
            temp.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), 26, 23, 59, 59);
            endMonth = getData(temp);
        }else{
            //本月26号及之前
            calendar.add(Calendar.MONTH,-1);
            temp.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), 27, 0, 0, 0);
            beginMonth = getData(temp);
            calendar.add(Calendar.MONTH, 1);
            temp.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), 26, 23, 59, 59);
            endMonth = getData(temp);
        }
        return (beginMonth + "-" + endMonth);
    }

    private String getData(Calendar calendar){
        return TimeUtils.formatDate(calendar.getTimeInMillis() ,true);
    }

    /**
     * 流量包过期的天数
     */
    public long toExpiryDays() {
        // Returns 0 unless the plan is current. Through the 26th it counts days up to and
        // including the 26th, so the 20th gives 7. After that it converts the milliseconds until
        // 00:00 on the 27th of next month with TimeUtils.getTimeDay.
        if (isCurMonthPlan()) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int expiryDay = 26;
            long diffDays;
            Calendar temp = Calendar.getInstance();
            if (day <= expiryDay) {
                diffDays= expiryDay - day + 1;
            }else{
                temp.set(year, month, 27, 0, 0, 0);
                temp.add(Calendar.MONTH,1);
                diffDays = TimeUtils.getTimeDay(temp.getTimeInMillis()-calendar.getTimeInMillis());
            }

            return diffDays;
        } else {
            return 0;
        }
    }

    /**
     * 流量包截至月份
     */
    public String getMonthStr() {
        VTime time = new VTime(expiryDate);
        return String.valueOf(time.month);
    }

    /**
     * 流量周期按照27号开始，26号结束
     */
    public String getCurMonthStr(){
        // From the 27th on, the cycle is named after the next month. MONTH is zero-based, hence
        // the +1, so 28 December gives "1".
        Calendar instance = Calendar.getInstance();
        if(instance.get(Calendar.DAY_OF_MONTH) >= 27){
            instance.add(Calendar.MONTH,1);
        }
        return String.valueOf(instance.get(Calendar.MONTH)+1);
    }

    public void setSimRatePlan(SimRatePlan simRatePlan) {
        this.simRatePlan = simRatePlan;
    }

    public Long getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Long buyDate) {
        this.buyDate = buyDate;
    }

    public long getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(long changeDate) {
        this.changeDate = changeDate;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public SimCardParamInfo getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(SimCardParamInfo simInfo) {
        this.simInfo = simInfo;
    }

    @Override
    public String toString() {
        return "BoughtRatePlan{" +
                "simRatePlan=" + simRatePlan +
                ", buyDate=" + buyDate +
                ", changeDate=" + changeDate +
                ", effectiveDate=" + effectiveDate +
                ", expiryDate=" + expiryDate +
                '}';
    }

    /**
     * 默认从小到大
     * （1）根据过期时间排列
     * （2）过期时间相同根据类型排列
     */
    @Override
    public int compareTo(BoughtRatePlan o) {
        //根据过期时间排列,过期时间相同根据类型排列
        if (expiryDate > o.expiryDate) {
            return 1;
        } else if (expiryDate < o.expiryDate) {
            return -1;
        }else{
            // Both plans need a non-null simRatePlan. When expiry dates are equal, types 0 to 3
            // sort ascending as 0, 3, 2, 1: type 1 comes after all others, type 2 after all but 1,
            // and type 3 after all but 1 and 2.
            if(simRatePlan.getRatePlanType() == o.simRatePlan.getRatePlanType()){
                return 0;
            }
            //自由流量为1
            if(simRatePlan.getRatePlanType() == 1){
                return 1;
            }else if (simRatePlan.getRatePlanType() == 2)//闲时流量
            {
                if( o.simRatePlan.getRatePlanType() != 1){
                    return 1;
                }
            } else if (simRatePlan.getRatePlanType() == 3)//周六周末
            {
                if( o.simRatePlan.getRatePlanType() != 1 && o.simRatePlan.getRatePlanType() != 2 ){
                    return 1;
                }
            } else if (simRatePlan.getRatePlanType() == 0)//专属流量
            {
                if( o.simRatePlan.getRatePlanType() != 1 &&  o.simRatePlan.getRatePlanType() != 2  && o.simRatePlan.getRatePlanType() != 3)
                    return 1;
            }
            return -1;
        }
    }
}
