/*
 * Holds one SIM card's state (lifecycle string, stop-reason flag, card type and traffic figures in
 * MB) and turns these raw values into yes/no answers for tips and alarms. Lifecycle checks read
 * lifeState together with assistantflag, so both must be set before any check is asked. Bought
 * plans come from the local plan table, looked up by simCcid, and are split into this-month and
 * other lists that getLastBoughtRatePlanCal and isMainPalnInCurMonth then read. Static formatters
 * turn an MB value into a short text with an M or G unit.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SimCardParamInfo {
    private static final String TAG = "SimCardParamInfo";
    public int plugstatus = 1;
    /**
     * Starts as normal traffic, so isFlowOverdue stays false until planStatus is set to
     * PLAN_STATUS_OVERDUE.
     */
    public int planStatus = PLAN_STATUS_FLOW_NORMAL;

    public double dataUsedThisMonth;               // 当月流量用量
    //用户是否点击过需要点击启用sim卡的提示
    public boolean isUserClickSimEnableTip = false;

    /**
     * sim状态
     *   1、正常状态
     *   2、自助停卡&运营商停卡首次通电
     *   3、自助停卡
     *   4、流量用完(7天)
     *   5、运营商停卡非首次通电            -- 走正常流程, 首页不显示正常提示
     */
    public int assistantflag;
    //设备网络状态:
    // 0 开机未联网
    // 1 开机联网
    public int simNetworkState;

    /**
     * 当前大套餐总流量
     */
    public double dataTotalTraffic;
    /**
     * 当前大套餐已用流量
     */
    public double dataUsedTraffic;
    /**
     * 当前大套餐剩余流量
     */
    public double dataRemainTraffic;
    
    /*
     * 流量异常阈值
     */
    public double dateAlarmThreashold = -1;
    /*
     * 流量展示告警阈值
     */
    public double flowAlarmThreshold = 0.1;

    /**
     * Plans whose isCurMonthPlan is false; only queryRatePlanFromDatabase fills and sorts this
     * list.
     */
    public List<BoughtRatePlan> boughtRatePlans = new ArrayList<>();       // 所有已购买套餐
    /**
     * The other half of the same split: plans whose isCurMonthPlan is true.
     */
    public List<BoughtRatePlan> curMonthPlans = new ArrayList<>();         // 本月已购买套餐

    public double LimitBuyMaxFlow;//流量累计上限（单次+赠送）

    //免费套餐额度 默认300M
    public double  freeRatePlan = 300;
    public int freeMonths = 0;
    public int freeDays = 0;

    // 当前Sim卡类型
    public int simCardType = SIM_TYPE_UCPAAS_CUSTOM;

    public static final int MOUDLE_4G_STATUS_OUT = 0;
    public static final int MOUDLE_4G_STATUS_IN = 1;

    public static final int PLAN_STATUS_OVERDUE = 0;        // 过期
    public static final int PLAN_STATUS_FLOW_FINISH = 1;    // 流量已用完
    public static final int PLAN_STATUS_FLOW_NORMAL = 2;    // 流量正常,可不处理

    public static int RATE_PLAN_TYPE_DAYS = 4;      //日常续费

    public static int RATE_PLAN_TYPE_MONTHS = 9;      //服务包月

    public boolean isFlowOverdue(){
        return planStatus == PLAN_STATUS_OVERDUE;
    }

    @Override
    public String toString() {
        return "SimCardParamInfo{" +
                "plugstatus=" + plugstatus +
                ", planStatus=" + planStatus +
                ", dataUsedThisMonth=" + dataUsedThisMonth +
                ", simSupport=" + simSupport +
                ", simCcid='" + simCcid + '\'' +
                ", lifeState='" + lifeState + '\'' +
                ", lastModifyDate=" + lastModifyDate +
                ", tempModifyDate=" + tempModifyDate +
                ", isUserClickSimEnableTip=" + isUserClickSimEnableTip +
                ", assistantflag=" + assistantflag +
                ", simNetworkState=" + simNetworkState +
                ", dataTotalTraffic=" + dataTotalTraffic +
                ", dataUsedTraffic=" + dataUsedTraffic +
                ", dataRemainTraffic=" + dataRemainTraffic +
                ", dateAlarmThreashold=" + dateAlarmThreashold +
                ", flowAlarmThreshold=" + flowAlarmThreshold +
                freeRatePlan +
                ", freeMonths=" + freeMonths +
                ",simCardType=" + simCardType +
                '}';
    }

    //支持SIM卡
    public static final int SUPPORT_SIMCARD = 1;
    //不支持SIM卡
    public static final int NOT_SUPPORT_SIMCARD = 0;
    //是否支持SIM
    public int simSupport;
    /**
     * sim卡ccid
     */
    public String simCcid;
    /**
     * sim卡当前状态，状态信息：ACTIVATED_NAME(生效)、TEST_READY_NAME(测试就绪)、HALF_DEACTIVATED_NAME、DEACTIVATED_NAME（立即失效）
     */
    public String lifeState;
    /**
     * 最后一次修改状态的时间
     */
    public long lastModifyDate;
    /**
     * 云端暂停的时候设置的临时时间
     */
    public long tempModifyDate;

    //流量标准到期时间
    public long expiryDate;
    public int ratePlanType;
    /**
     * Remaining traffic in MB at or below which isFlowAlarm reports an alarm, whatever
     * dateAlarmThreashold holds.
     */
    public static final double DATA_REMAIN_ALARM = 50;

    public static final double ONE_GB_FLOW = 1024;//1G = 1024M

    /**
     * Values of simCardType; isCustomSimCard accepts 0, 1 and 3, so only SIM_TYPE_COMMON counts as
     * a third-party card.
     */
    public static final int SIM_TYPE_BELTETIX_CUSTOM = 0;       //定制卡
    public static final int SIM_TYPE_UCPAAS_CUSTOM = 1;      //定制卡
    public static final int SIM_TYPE_COMMON = 2;             //第三方sim卡
    public static final int SIM_TYPE_UCPAAS_CUSTOM_NEW = 3;  //新定制卡

    //Sim卡状态
    //库存：INVENTORY_NAME
    public static final String SIM_LIFE_STORAGE_STATE = "INVENTORY_NAME";

    //测试准备：TEST_READY_NAME
    public static final String SIM_LIFE_TEST_STATE = "TEST_READY_NAME";

    //生效状态（即可使用）：ACTIVATED_NAME
    public static final String SIM_LIFE_ENABLE_STATE = "ACTIVATED_NAME";

    //半停（会续约，暂不可用，切区域可用）：HALF_DEACTIVATED_NAME
    public static final String SIM_LIFE_HALF_STOP_NAME = "HALF_DEACTIVATED_NAME";

    //立即失效（运营商停卡，或者逾期）：DEACTIVATED_NAME
    public static final String SIM_LIFE_STOP_STATE = "DEACTIVATED_NAME";

    //暂停状态
    public static final int SIM_TEMP_STOP_STATE = 4;
    //停卡信息
    public static final int SIM_NO_FLOW_STOP = 5;
    // NA
    public static final int SIM_STOP_REASON_NA = 0;
    //流量用完停卡
    public static final int SIM_STOP_REASON_TRAFFIC_USEUP = 1;
    //维修后停卡
    public static final int SIM_STOP_REASON_AFTER_REPAIR = 2;
    //自助停卡
    public static final int SIM_STOP_REASON_USER = 3;

    public boolean hasSimMsg;

    /**
     * simCcid is still null at this point, so the call only empties both plan lists; plans load
     * once simCcid is set and queryRatePlanFromDatabase is called again.
     */
    public SimCardParamInfo() {
        queryRatePlanFromDatabase();
    }

    /**
     * Finds the latest expiry among plans of type MONTHLY_RATE in both lists and returns it as a
     * Calendar, or null when neither list holds one. Example: monthly plans expiring at 100 and at
     * 300 give a Calendar at 300, whatever their order in the lists.
     */
    public Calendar getLastBoughtRatePlanCal(){
        List<BoughtRatePlan> montPlans = new ArrayList<>();

        //过滤出所有服务包月套餐
        for(BoughtRatePlan boughtRatePlan : curMonthPlans){
            if(boughtRatePlan.getSimRatePlan().getRatePlanType() == SimRatePlan.MONTHLY_RATE){
                montPlans.add(boughtRatePlan);
            }
        }
        //本月 - 未激活 对应 本月-服务包月套餐
        for(BoughtRatePlan boughtRatePlan : boughtRatePlans){
            if(boughtRatePlan.getSimRatePlan().getRatePlanType() == SimRatePlan.MONTHLY_RATE){
                montPlans.add(boughtRatePlan);
            }
        }

        // Checked before get(0) below, which would throw on an empty list.
        if(montPlans.size() == 0){
            return null;
        }

        // Seeded with the first plan's expiry so the loop only moves it forward; that first
        // element compares equal to itself and changes nothing.
        Calendar lastPlanCal = Calendar.getInstance();
        lastPlanCal.setTimeInMillis(montPlans.get(0).getExpiryDate());
        for(BoughtRatePlan boughtRatePlan : montPlans){
            long planExpDate = boughtRatePlan.getExpiryDate();
            if(lastPlanCal.getTimeInMillis() < planExpDate){
                lastPlanCal.setTimeInMillis(planExpDate);
            }
        }
        return lastPlanCal;
    }



    /**
     * 月套餐是否已经购买
     */
    public boolean isMainPalnInCurMonth(){
        // 本月-服务包月套餐
        for(BoughtRatePlan boughtRatePlan : curMonthPlans){
            // Only curMonthPlans is searched, unlike getLastBoughtRatePlanCal, so a monthly plan
            // in boughtRatePlans does not count here.
            if(boughtRatePlan.getSimRatePlan().getRatePlanType() == SimRatePlan.MONTHLY_RATE){
                return true;
            }
        }
        return false;
    }

    //更新本地套餐
    public void queryRatePlanFromDatabase(){
        // Both lists are cleared first, so a repeated call replaces the earlier load instead of
        // appending to it; with a null simCcid they stay empty.
        boughtRatePlans.clear();
        curMonthPlans.clear();
        if(simCcid != null){
            for (BoughtRatePlan plan : AppLib.getInstance().devMgr.boughtRatePlanDao.queryRatePlanByIccid(simCcid)) {
                // Each plan goes to exactly one list, chosen by its own isCurMonthPlan.
                if(plan.isCurMonthPlan()){
                    curMonthPlans.add(plan);
                }else {
                    boughtRatePlans.add(plan);
                }
            }
            // Both lists are ordered by BoughtRatePlan's natural ordering.
            Collections.sort(boughtRatePlans);
            Collections.sort(curMonthPlans);
            VLog.d(TAG,"queryRatePlanFromDatabase():boughtRatePlans:"+boughtRatePlans.toString()+" curMonthPlans:"+curMonthPlans.toString());
        }
    }

    //sim卡首次激活过期停卡
    public boolean isSimFirstActStopState() {
        // True only for the stop lifecycle with flag 5 (SIM_NO_FLOW_STOP) or flag 1 (traffic used
        // up); a stop with flag 3 is the user's own stop and is answered by isUserSelfStopSim
        // instead.
        return SIM_LIFE_STOP_STATE.equals(lifeState) && (assistantflag == SIM_NO_FLOW_STOP
                || assistantflag == SIM_STOP_REASON_TRAFFIC_USEUP);
    }
    //用户自停SIM卡
    public boolean isUserSelfStopSim() {
        return SIM_LIFE_STOP_STATE.equals(lifeState) && assistantflag == SIM_STOP_REASON_USER;
    }
    //设备开启Sim卡功能后没买套餐提示条
    public boolean isNeedSimEnableTip(){
        VLog.d(TAG,"lifeState:"+lifeState +", simCardType = " + simCardType);
        // Needs a custom card (type 0, 1 or 3) that is not yet in use: in inventory, test-ready,
        // or stopped with flag 2 after repair. A common card (type 2) never gets the tip.
        return ((isBeltetixCustomSimCard()||isUcpaasCustomSimCard())
                &&(SIM_LIFE_STORAGE_STATE.equals(lifeState) || SIM_LIFE_TEST_STATE.equals(lifeState) 
                        || (SIM_LIFE_STOP_STATE.equals(lifeState) && assistantflag==SIM_STOP_REASON_AFTER_REPAIR)));
    }

    /**
     * 半停状态
     */
    public boolean isHalfDeactivatedState(){
        if(SIM_LIFE_HALF_STOP_NAME.equals(lifeState)){
            return true;
        }
        return false;
    }

    //SIM卡流量显示正常状态:包括自助 运营商 以及首次激活过期停卡都算正常状态,
    //都不会显示减免按钮
    public boolean isSimFLowShowNormalState() {
        // Counts as normal: activated, half-stopped, or stopped with flag 3, 5 or 1. A stop with
        // flag 2 or 0 is not normal, and neither are the inventory and test states.
        return (SIM_LIFE_ENABLE_STATE.equals(lifeState) || (SIM_LIFE_STOP_STATE.equals(lifeState)
                && (assistantflag == SIM_STOP_REASON_USER || assistantflag == SIM_NO_FLOW_STOP
                    || assistantflag == SIM_STOP_REASON_TRAFFIC_USEUP))) || SIM_LIFE_HALF_STOP_NAME.equals(lifeState);
    }

    //SIM卡未启用(即入库,测试准备)
    public boolean isNotActivate() {
        return (SIM_LIFE_STORAGE_STATE.equals(lifeState) || SIM_LIFE_TEST_STATE.equals(lifeState));
    }
    
    //判断SIM卡流量是否告警
    public boolean isFlowAlarm(){
        // Cards not yet activated never alarm, whatever their traffic figures.
        if(this.isNotActivate()){
            return false;
        }
        // Either threshold triggers the alarm. With the default dateAlarmThreashold of -1, only
        // the 50 MB limit can fire: 40 remaining gives true and 60 gives false.
        return dataRemainTraffic <= dateAlarmThreashold 
                || dataRemainTraffic <= DATA_REMAIN_ALARM;
    }
    public boolean isDayFlowAlarm(){
        return false;
    }
    //流量用完
    public boolean isNoFlowLeft(){
        // Uses the same exemption for cards not yet activated as isFlowAlarm; otherwise zero or
        // negative remaining traffic counts as used up.
        if(this.isNotActivate()){
            return false;
        }
        return dataRemainTraffic <= 0;
    }
    
    
    /**
     * 获得格式化的得流量 策略:0为0.00M, >=1024M为x.00G, >=1M为y.00M, <1M为z.00M
     */
    public static String getFlowShowStr(double flow) {
        // Zero and negative input both show as "0.00M".
        if(flow <= 0) {
            return "0.00M";
        }
        else if(flow >= ONE_GB_FLOW){
            // At 1024 MB or more the value is converted to GB, e.g. 1536 gives "1.50G".
            return new DecimalFormat("#.00").format(flow/ONE_GB_FLOW) + "G";
        }else if(flow < 1){
            // Values under 1 MB use "#0.00" so the leading zero stays, e.g. 0.5 gives "0.50M"; the
            // "#.00" pattern would print ".50M".
            return new DecimalFormat("#0.00").format(flow) + "M";
        }else{
            // From 1 MB up to below 1024 the integer part is at least 1, so "#.00" still prints
            // it, e.g. 512.3 gives "512.30M".
            return new DecimalFormat("#.00").format(flow) + "M";
        }
    }
    /**
     * Uses the same bands as the one-argument form; showOneDecimal switches every pattern to one
     * decimal place, e.g. 1536 gives "1.5G" and 0.5 gives "0.5M".
     */
    public static String getFlowShowStr(double flow, boolean showOneDecimal) {
        if(flow <= 0) {
            return showOneDecimal ? "0.0M": "0.00M";
        }
        else if(flow >= ONE_GB_FLOW){
            return new DecimalFormat(showOneDecimal ? "#.0": "#.00").format(flow/ONE_GB_FLOW) + "G";
        }else if(flow < 1){
            return new DecimalFormat(showOneDecimal ? "#0.0": "#0.00").format(flow) + "M";
        }else{//1M~1G
            return new DecimalFormat(showOneDecimal ? "#.0": "#.00").format(flow) + "M";
        }
    }

    /**
     * 获得格式化的得流量 策略:0为0.00, >=1024M为x.00G, >=1M为y.00M, <1M为z.00M 没有单位
     */
    public static String getFlowShowStrWithNoUnit(double flow){
        // Delegates with two decimal places.
        return getFlowShowStrWithNoUnit(flow,false);
    }

    /**
     * Follows getFlowShowStr band by band but leaves off the M or G suffix, so the text alone
     * cannot tell 1.50 GB from 1.50 MB.
     */
    public static String getFlowShowStrWithNoUnit(double flow, boolean showOneDecimal) {
        if(flow <= 0) {
            return showOneDecimal ? "0.0": "0.00";
        }
        else if(flow >= ONE_GB_FLOW){
            return new DecimalFormat(showOneDecimal ? "#.0":"#.00").format(flow/ONE_GB_FLOW);
        }else if(flow < 1){
            return new DecimalFormat(showOneDecimal ? "#0.0": "#0.00").format(flow);
        }else{//1M~1G
            return new DecimalFormat(showOneDecimal ? "#.0": "#.00").format(flow);
        }
    }

    public boolean isBeltetixCustomSimCard(){
        return (simCardType == SIM_TYPE_BELTETIX_CUSTOM);
    }
    public boolean isUcpaasCustomSimCard(){
        // The old and the new UCPAAS types (1 and 3) both count.
        return (simCardType == SIM_TYPE_UCPAAS_CUSTOM|| simCardType == SIM_TYPE_UCPAAS_CUSTOM_NEW);
    }
    public boolean isCustomSimCard(){
        return isBeltetixCustomSimCard() || isUcpaasCustomSimCard();
    }
}
