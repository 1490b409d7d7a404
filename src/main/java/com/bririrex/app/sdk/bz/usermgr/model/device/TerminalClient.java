/*
 * Plain data fields with no logic; type, sysType and useTime carry the codes and unit noted on
 * them, and user links the report to an account.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 上报服务器的手机客户端信息
 */
public class TerminalClient {
    /** 0 手机，1 平板 */
    public int type;
    public String imei;
    public String model;
    public String systemInfo;
    public int appUseCount;
    public int crashNum;
    public String appVersion;
    public User user;
    /** 0 Android */
    public int sysType;
    public String language;
    public String location;
    /** 上次运行时长（秒） */
    public long useTime;
}
