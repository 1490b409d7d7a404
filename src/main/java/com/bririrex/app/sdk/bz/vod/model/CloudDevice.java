/*
 * Describes a device record backed up to the cloud server, with identity, Wi-Fi, SIM and usage
 * fields. isInvalidData marks a record unusable when any of eight required strings is empty.
 * equals and hashCode use only uuid, so records with the same uuid collapse in sets and maps
 * whatever their other fields hold. isNedUpToServer compares selected fields with a local copy to
 * decide whether an upload is needed.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 云服务器获取备份的设备
 */
public class CloudDevice {

    private static final String TAG = "CloudDevice";

	public String uuid;		// 设备id
	public String macAddr = "";	// 设备mac地址
	public String cid = "";
	public String deviceName = "";	// 设备名称
	public String ssid = "";		// 设备ssid
	public String bssid = "";		// 设备bssid
	public String ipAddrStr = "";
	public String wifiPwd = "";		// Wifi密码
	public int devType;			// 设备类型
	public String iccid = "";		// sim卡ICCID
	public long lastUseDate;	//最近一次使用该设备时间
	public String sn;
	public int runTime;
	public String model;
	public long testDate;
	public String pushId;
	public String version;
	public String orderNum;
	public int isOpenSl;
	public String location;

	/**
	 * Logs the device uuid on every call.
	 */
	public boolean isInvalidData() {
        VLog.d(TAG, "isInvalidData(): uuid=" + uuid);
		// cid, iccid, sn, pushId, version, orderNum, location and the numeric fields are not
		// checked, so a record without them still passes.
		return StringUtils.isEmpty(uuid)
				|| StringUtils.isEmpty(macAddr)
				|| StringUtils.isEmpty(deviceName)
				|| StringUtils.isEmpty(ssid)
				|| StringUtils.isEmpty(bssid)
				|| StringUtils.isEmpty(ipAddrStr)
				|| StringUtils.isEmpty(wifiPwd)
				|| StringUtils.isEmpty(model)
                ;

	}

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CloudDevice dev = (CloudDevice) o;

        // Only uuid decides equality, which keeps equals consistent with hashCode.
        return uuid.equals(dev.uuid);
    }

    /**
     * Returns true at the first difference among iccid, cid, deviceName, wifiPwd, ssid, pushId and
     * sn. Differences in macAddr, bssid, ipAddrStr, model, version and the other fields never
     * trigger an upload.
     */
    public boolean isNedUpToServer(CloudDevice localCloudDev){
	    if(!StringUtils.isStrEqual(iccid, localCloudDev.iccid)){
            return true;
        }
	    if(!StringUtils.isStrEqual(cid, localCloudDev.cid)){
            return true;
        }
	    if(!StringUtils.isStrEqual(deviceName, localCloudDev.deviceName)){
            return true;
        }
	    if(!StringUtils.isStrEqual(wifiPwd, localCloudDev.wifiPwd)){
            return true;
        }
	    if(!StringUtils.isStrEqual(ssid, localCloudDev.ssid)){
            return true;
        }
	    if(!StringUtils.isStrEqual(pushId, localCloudDev.pushId)){
            return true;
        }
	    if(!StringUtils.isStrEqual(sn, localCloudDev.sn)){
            return true;
        }
	    return false;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "CloudDevice{" +
                "uuid='" + uuid + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", cid='" + cid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", ipAddrStr='" + ipAddrStr + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", devType=" + devType +
                ", iccid='" + iccid + '\'' +
                ", lastUseDate=" + lastUseDate +
                ", sn='" + sn + '\'' +
                ", runTime=" + runTime +
                ", model='" + model + '\'' +
                ", testDate=" + testDate +
                ", pushId='" + pushId + '\'' +
                ", version='" + version + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", isOpenSl=" + isOpenSl +
                ", location='" + location + '\'' +
                '}';
    }
}
