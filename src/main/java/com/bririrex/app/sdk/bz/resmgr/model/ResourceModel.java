/*
 * Server description of a UI resource package: its status and type, a download url with md5, a
 * validity window, and the minimum app version for each platform.
 */
package com.bririrex.app.sdk.bz.resmgr.model;

/**
 * 服务器下发的界面资源包
 */
public class ResourceModel {
    public int errorCode;
    public int resourceStatus;
    public int resourceType;
    public int clientType;
    public String md5;
    public String url;
    public long uploadTime;
    public long startTime;
    public long endTime;
    public String androidMinVersion;
    public String iosMinVersion;
    public String color;

    @Override
    public String toString() {
        // Prints only some fields for logging; the type, client, upload time, versions and color
        // are left out.
        return "ResourceModel{errorCode=" + errorCode + ", resourceStatus=" + resourceStatus + ", url=" + url
                + ", md5=" + md5 + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
