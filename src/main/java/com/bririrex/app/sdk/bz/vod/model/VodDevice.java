/*
 * Holds the state of one camera device: its location, the user it is bound to, stream and cover
 * URLs, sharing flags and remote-camera flags. Equality and hashing look only at deviceCId, so two
 * instances with the same deviceCId count as the same device in sets and maps, whatever their
 * other fields hold. The remote-camera logic reads rearState and remoteOptCam:
 * isSupportRemoteSwitchCam checks support, switchRemoteOptCam computes the camera to switch to,
 * and resetRearStateAndRemoteOptCam clears both fields. creatShareUrl builds a share link from the
 * ServerApiV1.VOD_SHARING_URL format.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * 转播设备
 * 
 */
public class VodDevice implements Serializable {
    private static final long  serialVersionUID  = 2190744928226526171L;

    public String              type              = "camera";
    public String              devUuid;
    public String              deviceCId;
    public int                 gpsType           = 0;
    public double              latitude;
    public double              longitude;
    public float               latDirection;
    public int                 speed;
    public String              addrinfo;
    public VodCamConfInfo      confInfo          = new VodCamConfInfo();
    public String              extraInfo;
    public boolean             isOnline;
    public String              bindvyouUserName;
    public String              bindtopvdnUserName;
    public long                bindUserId;
    public String              bindUserCoverUrl;
    public String              accessToken;
    public String              rtmpUrl;
    public String              hlsUrl;
    public String              coverUrl;
    public int                 status            = 0;
    public int                 gpsState;
    public int                 remoteOptCam;
    public int                 rearState;
    public boolean             isShared          = false;
    public boolean             isPublic          = false;
    public VodDevShareInfo     shareInfo         = new VodDevShareInfo();
    
    /** 设备录像中 */
    public static final int    DEVICE_STATUS_LIVING   = 3;
    public static final int MQTT_STATUS_OFFLINE   = 0;
    public static final int MQTT_STATUS_ONLINE    = 1;
    /** 设备MQTT连接状态 */
    public int mqttStatus;

    public boolean isSupportRemoteSwitchCam(){
        // Only a rearState of exactly 1 means switching is supported; the default 0 and any other
        // value report no support.
        return rearState ==1;
    }

    public int getCurRemoteOptCam(){
        return remoteOptCam;
    }

    public VodDevice() {
    }

    public VodDevice(String devUuid) {
        super();
        this.devUuid = devUuid;
    }

    public VodDevice(String deviceCId, String rtmpUrl) {
        super();
        this.deviceCId = deviceCId;
        this.rtmpUrl = rtmpUrl;
    }

    /**
     * 重置相关值
     */
    public void resetRearStateAndRemoteOptCam() {
        // After this reset, isSupportRemoteSwitchCam returns false and switchRemoteOptCam returns
        // 0 until rearState is set to 1 again.
        rearState = 0;
        remoteOptCam = 0;
    }

    @Override
    public String toString() {
        return "VodDevice [deviceCId=" + deviceCId + ", rearState=" + rearState + ", remoteOptCam="
            + remoteOptCam + ", bindUserName=" + bindtopvdnUserName + ", rtmpUrl=" + rtmpUrl + ", hlsUrl="
            + hlsUrl + ", coverUrl=" + coverUrl + ", type=" + type + ", accessToken=" + accessToken
            + ", status=" + status + ", gpsType=" + gpsType + ", latitude=" + latitude + ", longitude=" + longitude
            + ", addrinfo=" + addrinfo + ", confInfo=" + confInfo + ", extraInfo=" + extraInfo + ", isShared="
            + isShared + ", isPublic=" + isPublic + ", shareInfo=" + shareInfo + "]";
    }

    public int switchRemoteOptCam() {
        // Returns the camera to switch to without changing any field. With rearState 1 and
        // remoteOptCam 0 the result is 1; with rearState 1 and remoteOptCam 1 (or any nonzero
        // value) it is 0; without support it is always 0.
        return (isSupportRemoteSwitchCam() && remoteOptCam == 0) ? 1 : 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only deviceCId, which matches equals. A null deviceCId hashes as 0, so the result
        // is 31.
        result = prime * result + ((deviceCId == null) ? 0 : deviceCId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        VodDevice other = (VodDevice) obj;
        // Two devices whose deviceCId are both null are equal.
        if (deviceCId == null) {
            if (other.deviceCId != null) return false;
        } else if (!deviceCId.equals(other.deviceCId)) return false;
        return true;
    }
    
    public boolean isMqttOnline(){
        // Any mqttStatus other than 1 reads as offline, not only MQTT_STATUS_OFFLINE.
        return mqttStatus == MQTT_STATUS_ONLINE;
    }

    public boolean isSharing(){
        return false;
    }

    public String creatShareUrl(int ic, int platform){
        // A random non-negative int below Integer.MAX_VALUE, written as a decimal string.
        String iccStr = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
        switch (platform){
            // Platform 1 adds the prefix "wx" and platform 2 adds "wb"; any other platform leaves
            // the bare number.
            case 1:
                iccStr = "wx"+iccStr;
                break;
            case 2:
                iccStr = "wb"+iccStr;
                break;
            default:
                break;
        }
        // The format arguments go in this order: the random tag, deviceCId, then ic.
        return String.format(ServerApiV1.VOD_SHARING_URL, iccStr, deviceCId,
                             ic);
    }
}
