/*
 * Describes one SIM traffic plan: its type, region, effect type, prices, flow in MB and purchase
 * details, kept in private fields behind plain getters and setters. Two plans are equal when their
 * ids match, while sorting orders them by flow from low to high, so identity and ranking use
 * different fields. The type constants are what SimCardParamInfo compares against when it picks
 * out monthly plans.
 */
package com.bririrex.app.sdk.bz.vod.model;

import java.io.Serializable;

/**
 * Sim卡套餐信息
 *
 */
public class SimRatePlan implements Serializable, Comparable<SimRatePlan> {
    /**
     * A fixed id lets serialized plans deserialize across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    //常规连续计费套餐
    public static final int FREE_RATE = 0;
    //服务包月套餐
    public static final int MONTHLY_RATE = 1;
    // 增量套餐
    public static final int INCREMENT_RATE = 2;
    // 活动赠送套餐
    public static final int ACTIVITY_RATE = 3;
    // sim卡套餐免费绑定使用
    public static final int UCPAAS_RATE = 4;
    // sim卡套餐购买
    public static final int MONTH_RATE_FOR_BUY = 1;
    //生效类型 0-按国家地区电话归属时区，1-24小时制，2-立即生效
    public static final int EFFECT_TYPE_ORDER = 0;
    public static final int EFFECT_TYPE_24HOUR = 1;
    public static final int EFFECT_TYPE_IMMEDIATELY = 2;
    //套餐可叠加可用区域
    public static final int REGION_COUNTRY = 0; //国内
    /**
     * These are the codes for the region field. REGION_COUNTRY is 0, so a plan whose region is
     * never set reads as that region.
     */
    public static final int REGION_PROVINCE = 1;//省内
    public static final int REGION_WORLD = 2;   //全球

    // 发送变更方案的消息内容
    public static final String CHANGE_RATE = "4";
    
    /**
     * Public and also reachable through getId and setId; it is the only field that equals and
     * hashCode read.
     */
    public int id;
    // 套餐名称
    private String ratePlanName;
    // 套餐价格
    private Double ratePlanPrice;
    //套餐作用域
    private int region;
    //套餐叠加包合并总流量
    private Double mergeFlow;
    //套餐生效类型
    private int effectType;
    //套餐有效时长
    private int duration;
    //套餐优先级，数字越大，优先级越高
    private int priority;
    // 套餐原价
    private Double ratePlanOriginPrice;
    // 套餐流量包(单位：M)
    private Double ratePlanFlow;
    // 套餐折扣
    public double ratePlanDiscount = 0;
    
    /**
     * An unset type is 0, which equals FREE_RATE; only setRatePlanType or the one-argument
     * constructor change it.
     */
    private int ratePlanType;
    // 购买时间
    private long prunchaseTime;
    // 套餐代码
    private String ratePlanCode;
    
    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public Double getMergeFlow() {
        return mergeFlow;
    }

    public void setMergeFlow(Double mergeFlow) {
        this.mergeFlow = mergeFlow;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Double getRatePlanOriginPrice() {
        return ratePlanOriginPrice;
    }

    public void setRatePlanOriginPrice(Double ratePlanOriginPrice) {
        this.ratePlanOriginPrice = ratePlanOriginPrice;
    }

    /**
     * Leaves the boxed fields (price, origin price, flow, merge flow) null.
     */
    public SimRatePlan() {

    }
    public SimRatePlan(int ratePlanType) {
        this.ratePlanType = ratePlanType;
    }
    /**
     * Sets only name and flow; the type stays 0.
     */
    public SimRatePlan(Double ratePlanFlow, String ratePlanName) {
        this.ratePlanName = ratePlanName;
        this.ratePlanFlow = ratePlanFlow;
    }

    public void setPrunchaseTime(long prunchaseTime) {
        this.prunchaseTime = prunchaseTime;
    }

    public long getPrunchaseTime() {
        return prunchaseTime;
    }

    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    public String getRatePlanCode() {
        return ratePlanCode;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    /**
     * Unboxes the stored Double, so a plan whose price was never set throws NullPointerException
     * here.
     */
    public double getRatePlanPrice() {
        return ratePlanPrice;
    }

    public void setRatePlanPrice(Double ratePlanPrice) {
        this.ratePlanPrice = ratePlanPrice;
    }

    public Double getRatePlanFlow() {
        return ratePlanFlow;
    }

    public void setRatePlanFlow(Double ratePlanFlow) {
        this.ratePlanFlow = ratePlanFlow;
    }

    public int getRatePlanType() {
        return ratePlanType;
    }

    public void setRatePlanType(int ratePlanType) {
        this.ratePlanType = ratePlanType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "SimRatePlan{" +
                "id=" + id +
                ", ratePlanName='" + ratePlanName + '\'' +
                ", ratePlanPrice=" + ratePlanPrice +
                ", region=" + region +
                ", mergeFlow=" + mergeFlow +
                ", effectType=" + effectType +
                ", duration=" + duration +
                ", priority=" + priority +
                ", ratePlanOriginPrice=" + ratePlanOriginPrice +
                ", ratePlanFlow=" + ratePlanFlow +
                ", ratePlanDiscount=" + ratePlanDiscount +
                ", ratePlanType=" + ratePlanType +
                ", prunchaseTime=" + prunchaseTime +
                ", ratePlanCode=" + ratePlanCode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests on id alone, and name, flow and price are ignored; hashCode returns the
        // same id to stay consistent with this.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimRatePlan simRatePlan = (SimRatePlan) o;

        if (id != simRatePlan.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * 按流量由低到高
     */
    @Override
    public int compareTo(SimRatePlan rate) {
        // A null ratePlanFlow sorts before any set flow. Equal flows return
        // 0, and Collections.sort keeps their original order.
        Double otherFlow = rate.getRatePlanFlow();
        // == is used here only when at least one side is null, where it correctly tells both-null
        // from one-null.
        if (ratePlanFlow == null || otherFlow == null) {
            return ratePlanFlow == otherFlow ? 0 : (ratePlanFlow == null ? -1 : 1);
        }
        // Both flows are non-null here, so they unbox safely: 100 against 500 gives -1 and 500
        // against 100 gives 1. A NaN flow fails both tests and compares as equal to anything.
        if (ratePlanFlow < rate.getRatePlanFlow()) {
            return -1;
        }
        if (ratePlanFlow > rate.getRatePlanFlow()) {
            return 1;
        }
        return 0;
    }
}
