/*
 * Maps the msgid strings of camera mailbox messages to constants. Each constant is tagged with the
 * DevApiTypeMgr module whose handler takes it, so a caller can route a message by its model.
 * getMsgById finds a constant by scanning values() in declaration order and comparing ids exactly.
 */
package com.bririrex.app.sdk.api.mail;

import com.bririrex.app.sdk.framework.DevApiTypeMgr;

/**
 * Messages the camera leaves in its mailbox (API_GetMailboxData: {"msg":[{"msgid":ID,"data":"{...}"}]}),
 * each with the module whose IMsgHandler.handleMailMsg takes it.
 */
public enum VYMailMsg {
    // DEV_MODULE
    MSG_TopvdnStatus("TopvdnStatus", DevApiTypeMgr.DEV_MODULE),
    MSG_CallTopVdnMedia("CallTopVdnMedia", DevApiTypeMgr.DEV_MODULE),
    MSG_MMCWarning("MMCWarning", DevApiTypeMgr.DEV_MODULE),
    MSG_RecordSizeWarning("RecordSizeWarning", DevApiTypeMgr.DEV_MODULE),
    MSG_PowerDown("PowerDown", DevApiTypeMgr.DEV_MODULE),
    MSG_ButtonMatch("ButtonMatch", DevApiTypeMgr.DEV_MODULE),
    MSG_ButtonBattery("ButtonBattery", DevApiTypeMgr.DEV_MODULE),
    MSG_CameraNeedUpdate("CameraNeedUpdate", DevApiTypeMgr.DEV_MODULE),
    MSG_SetRouterAuth("SetRouterAuth", DevApiTypeMgr.DEV_MODULE),
    MSG_UpdateFailed("UpdateFailed", DevApiTypeMgr.DEV_MODULE),
    MSG_RecordStatusChanged("RecordStatusChanged", DevApiTypeMgr.DEV_MODULE),
    MSG_TrackInfoChanged("TrackInfoChanged", DevApiTypeMgr.DEV_MODULE),
    MSG_EDogStatusChanged("EDogStatusChanged", DevApiTypeMgr.DEV_MODULE),
    MSG_OtherWifiStateChanged("OtherWifiStateChanged", DevApiTypeMgr.DEV_MODULE),
    MSG_BindWifiResult("BindWifiResult", DevApiTypeMgr.DEV_MODULE),
    MSG_BindWifiBegin("BindWifiBegin", DevApiTypeMgr.DEV_MODULE),
    MSG_ModuleState("ModuleState", DevApiTypeMgr.DEV_MODULE),
    MSG_RearCamStateChanged("RearCamStateChanged", DevApiTypeMgr.DEV_MODULE),
    MSG_WiFi_To_Sta("WiFi_To_Sta", DevApiTypeMgr.DEV_MODULE),
    MSG_4GStatusChange("4GStatusChange", DevApiTypeMgr.DEV_MODULE),
    MSG_4GPlugStatus("4GPlugStatus", DevApiTypeMgr.DEV_MODULE),
    // ALBUM_MODULE
    MSG_DeleteEvent("DeleteEvent", DevApiTypeMgr.ALBUM_MODULE),
    MSG_EventOccured("EventOccured", DevApiTypeMgr.ALBUM_MODULE),
    // VIDEO_MODULE
    MSG_CameraCaptureDone("CameraCaptureDone", DevApiTypeMgr.VIDEO_MODULE),
    MSG_PbResolutionChanged("PbResolutionChanged", DevApiTypeMgr.VIDEO_MODULE),
    MSG_PlaybackFileSwitched("PlaybackFileSwitched", DevApiTypeMgr.VIDEO_MODULE),
    MSG_PlaybackListUpdate("PlaybackListUpdate", DevApiTypeMgr.VIDEO_MODULE),
    MSG_PlaybackLiveSwitch("PlaybackLiveSwitch", DevApiTypeMgr.VIDEO_MODULE),
    // GPS_MODULE
    MSG_AddGitFile("AddGitFile", DevApiTypeMgr.GPS_MODULE),
    MSG_AddGpxFile("AddGpxFile", DevApiTypeMgr.GPS_MODULE),
    MSG_AddGstFile("AddGstFile", DevApiTypeMgr.GPS_MODULE),
    MSG_AddGsxFile("AddGsxFile", DevApiTypeMgr.GPS_MODULE),
    MSG_GpsData("GpsData", DevApiTypeMgr.GPS_MODULE),
    MSG_GpsDataReady("GpsDataReady", DevApiTypeMgr.GPS_MODULE),
    MSG_GpsState("GpsState", DevApiTypeMgr.GPS_MODULE),
    MSG_GsensorData("GsensorData", DevApiTypeMgr.GPS_MODULE),
    MSG_SportPointData("SportPointData", DevApiTypeMgr.GPS_MODULE);

    /**
     * The exact id text of the mail's msgid field; the comparison is case-sensitive, so "gpsdata"
     * does not match GpsData.
     */
    public final String msgId;
    /**
     * DevApiTypeMgr module constant that picks which module's handleMailMsg receives this message.
     */
    public final int model;

    VYMailMsg(String msgId, int model) {
        this.msgId = msgId;
        this.model = model;
    }

    /** null for an unknown id */
    public static VYMailMsg getMsgById(String msgId) {
        // values() returns a fresh copy of the constants on each call, and the scan is linear, so
        // every lookup walks the list until it finds a match.
        for (VYMailMsg msg : values()) {
            // msgId of a constant is never null, so a null argument simply matches nothing and the
            // method returns null.
            if (msg.msgId.equals(msgId)) {
                return msg;
            }
        }
        return null;
    }
}
