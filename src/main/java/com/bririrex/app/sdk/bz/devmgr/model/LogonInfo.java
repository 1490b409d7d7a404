/*
 * A plain record of a phone login: device name, IMEI, time and position, all kept as strings.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * 设备记录的一次手机登录
 */
public class LogonInfo {
    public String devName;
    public String imei;
    public String logonTime;
    public String logonPostion;

    @Override
    public String toString() {
        return "LogonInfo{" + devName + ", " + imei + ", " + logonTime + ", " + logonPostion + "}";
    }
}
