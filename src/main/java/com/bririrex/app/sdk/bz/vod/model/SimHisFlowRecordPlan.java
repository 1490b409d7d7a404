/*
 * One month of SIM data usage with its plans; the two increment-plan lists start as empty lists
 * rather than null.
 */
package com.bririrex.app.sdk.bz.vod.model;

import java.util.ArrayList;
import java.util.List;

/**
 * SIM卡某月的流量使用记录与套餐
 */
public class SimHisFlowRecordPlan {
    public String month;
    public String dateRange;
    public double totalFlow;
    public double usedFlow;
    public SimRatePlan mainRateplan;
    public SimRatePlan freeRateplan;
    public SimRatePlan activiRateplan;
    public List<SimRatePlan> incrementRateplans = new ArrayList<SimRatePlan>();
    public List<SimRatePlan> incrementRateplans4Ucpaas = new ArrayList<SimRatePlan>();
}
