/*
 * A mutable settings row whose defaults are taken when the object is built. Auto download on Wi-Fi
 * copies GlobalConfig.isAutoDownload, native play starts as GlobalConfig's unknown value, and
 * Wi-Fi control and player dial default to on.
 */
package com.bririrex.app.sdk.bz.confmgr.model;

import com.bririrex.app.sdk.GlobalConfig;

/**
 * 应用配置（数据库 vconfig 表的一行）
 */
public class VConfig {
    public int id;
    public String language;
    public String country;
    public boolean isAutoDownFileOnWifi = GlobalConfig.isAutoDownload;
    public boolean isAutoDownFileOnBgRun;
    public boolean isDownFull1080p;
    public int isSupportNativePlay = GlobalConfig.NATIVE_PLAY_UNKNOW;
    public boolean isSupportThumb;
    public boolean isShwoPlayerDial = true;
    /** 存储空间低于此值（字节）时清理缓存 */
    public long appStorageSize;
    public String appStoragePath;
    public int appUseTimes;
    public int crashNum;
    public boolean autoWifiCtrl = true;
    public boolean allowCollectBainianData = true;
    public boolean allowCollectDriveData;

    @Override
    public String toString() {
        // Leaves out the storage, playback, thumb and data-collection fields, so logs show only
        // the id, locale, the two download flags and the counters.
        return "VConfig{id=" + id + ", language=" + language + ", country=" + country + ", isAutoDownFileOnWifi="
                + isAutoDownFileOnWifi + ", isAutoDownFileOnBgRun=" + isAutoDownFileOnBgRun + ", appUseTimes="
                + appUseTimes + ", crashNum=" + crashNum + ", autoWifiCtrl=" + autoWifiCtrl + "}";
    }
}
