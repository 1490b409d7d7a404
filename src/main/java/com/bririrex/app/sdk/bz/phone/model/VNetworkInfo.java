/*
 * One network connection as NetworkMgr records it; the defaults (type -1, empty strings, networkId
 * -1) mean no network.
 */
package com.bririrex.app.sdk.bz.phone.model;

/**
 * 一个网络连接：类型和wifi的ssid、bssid
 */
public class VNetworkInfo {
    /** ConnectivityManager.TYPE_WIFI / TYPE_MOBILE, -1 无网络 */
    public int type = -1;
    public String ssid = "";
    public String bssid = "";
    public String macAddress = "";
    public int networkId = -1;

    @Override
    public String toString() {
        // Leaves out macAddress.
        return "VNetworkInfo{type=" + type + ", ssid=" + ssid + ", bssid=" + bssid + ", networkId=" + networkId + "}";
    }
}
