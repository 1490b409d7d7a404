package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 统计项的公共字段
 */
public abstract class AbsStatisticInfo {
    /**
     * Defaults to 0 until a value is assigned.
     */
    public int id;
    /** 统计名 */
    public String name;
    /** 统计编号 */
    public int code;
    /** 配置类型：1 计数，2 状态 */
    public int configType;
    /** 还没上传服务器 */
    public boolean isNeedUpload = true;
}
