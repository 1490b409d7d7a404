/*
 * Holds one saved Wi-Fi record as a plain mutable bean; equals and hashCode use only id, ssid,
 * bssid and pwd, so two records that differ only in lastConnect or defaultConnect compare equal
 * and hash alike.
 */
package com.bririrex.app.sdk.provider.model;

/**
 * @ClassName: VWifiInfo
 * @Description: wifi管理信息bean,用于本地保存连接过的wifi信息
 */
public class VWifiInfo {

    /**
     * Starts at -1 until assigned. Because it takes part in equals and hashCode, changing it after
     * the object is put in a hash-based collection makes the object unfindable there.
     */
    public  int      id = -1;
    public  String   bssid;                   // wifi热点bssid
    public  String   ssid;                   // wifi热点名称
    public  String   pwd;                    // wifi热点密码
    public boolean   lastConnect;             //最后一次连接的wifi|true：连接成功； false：连接未成功;
    public boolean   defaultConnect;          //默认连接wifi|true:是   false:否

    public VWifiInfo() {}
    public VWifiInfo(String bssid,String ssid,String pwd,boolean lastConnect,boolean defaultConnect) {
        this.bssid           = bssid;
        this.ssid            = ssid;
        this.pwd             = pwd;
        this.lastConnect     = lastConnect;
        this.defaultConnect  = defaultConnect;
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of ssid, bssid and pwd plus id; a null string field counts as zero.
        return (ssid==null?0:ssid.hashCode())+id+(bssid==null?0:bssid.hashCode())+(pwd==null?0:pwd.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if(o == null||! (o instanceof VWifiInfo))
            return false;
        VWifiInfo the = (VWifiInfo) o;
        // Each string field is compared null-safely, so two nulls match. A null and a non-null
        // value never match.
        return this.id==the.id && (this.ssid==null?the.ssid==null:this.ssid.equals(the.ssid)) && (this.pwd==null?the.pwd==null:this.pwd.equals(the.pwd)) && (this.bssid==null?the.bssid==null:this.bssid.equals(the.bssid));
    }

    @Override
    public String toString() {
        return "Wifi [id=" + id + ", bssid=" + bssid + ", ssid=" + ssid + ", pwd=" + pwd + ", lastConnect=" + lastConnect + ", defaultConnect=" + defaultConnect + "]";
    }

}
