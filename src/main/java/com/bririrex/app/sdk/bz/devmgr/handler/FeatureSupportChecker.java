/*
 * Answers feature-support questions about devices by combining the global app mode and build flags
 * with each device's model, firmware version and its own capability fields. Version checks drop
 * the first character of both strings (the leading "v" of the constants) and compare the rest with
 * CommonUtil.versionCompare, where a result of 0 or more means the device is at or above the
 * threshold. Several checks accept a null device and then scan every device held by AppLib's
 * device manager, returning true as soon as one qualifies and false for an empty collection.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.CommonUtil;

import java.util.Collection;
import java.util.Iterator;

/**
 * 功能支持检测器<br>
 */
public class FeatureSupportChecker {
    /**
     * Minimum firmware for the record switch; public so it can be read outside this class, unlike
     * the thumbnail thresholds.
     */
    public static final String RECORD_LATEST_BELTETIX_X5 = "v3.0.2.30";
    private static final String THUMB_LATEST_BELTETIX_X5 = "v3.0.2.0";
    private static final String THUMB_LATEST_BELTETIX_M5 = "v3.0.2.0";

    /**
     * 设备是否支持缩略图
     */
    public static Boolean isSupportThumb(Device device) {
        // 1.公有版本的，由VerConstant判断机型；2.NE定制版本的，只支持X720；两者都需固件版本不低于THUMB_LATEST_BELTETIX_X5
        if (CommonUtil.isVYouApp() && VerConstant.isSupportThumb(device.model)) {
            if (CommonUtil.versionCompare(device.version.substring(1),
                THUMB_LATEST_BELTETIX_X5.substring(1)) >= 0) {
                return true;
            } else {
                return false;
            }
        } else if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {// NE定制版本
            // In NE mode the model is first normalised through VerConstant.modeMatchMethod, only
            // "BelteTix X720" passes, and it must still meet the same firmware threshold as the
            // public branch.
            if ("BelteTix X720".equals(VerConstant.modeMatchMethod(device.model))) {
                if (CommonUtil.versionCompare(device.version.substring(1),
                    THUMB_LATEST_BELTETIX_X5.substring(1)) >= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public static boolean isSuporVideoCrop(Device device) {
        // Returns isVYouApp() again, so a device that qualified only through the NE branch of
        // isSupportThumb passes only if isVYouApp() is also true.
        if (isSupportThumb(device)) {
            return CommonUtil.isVYouApp();
        }
        return false;
    }

    public static boolean isSuporRecordSwitch(Device device) {
        // NE builds skip the global video-record flag; all other builds need it. The model is
        // never checked, only the firmware against RECORD_LATEST_BELTETIX_X5.
        if (GlobalConfig.APP_MODE.Custom_NE != GlobalConfig.appMode && !GlobalConfig.isSupportVideoRecord()) {
            return false;
        }

        return CommonUtil.versionCompare(device.version.substring(1),
            RECORD_LATEST_BELTETIX_X5.substring(1)) >= 0;

    }
    
    public static boolean isSuporGps(Device device) {
        if (device != null) {
            return device.isSupportGps;
        } else {
            // With no device given, the answer is whether any known device supports GPS.
            Collection<Device> devCol = AppLib.getInstance().devMgr.getDevs();
            Iterator<Device> iterator = devCol.iterator();
            while (iterator.hasNext()) {
                Device dev = iterator.next();
                if (dev.isSupportGps) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSuporUserBind(){
        // Two custom app modes always allow user binding; in every other mode the global flag
        // decides.
        return GlobalConfig.APP_MODE.Custom_philips == GlobalConfig.appMode || GlobalConfig.APP_MODE.Custom_volvo == GlobalConfig.appMode ||GlobalConfig.isSupportUserBind();
    }

    public static boolean isSupportQuickTransport(Device device) {
        // Unlike the GPS check, there is no null fallback here, so device must not be null.
        return VerConstant.isSupportQuickTransport(device.model);
    }

    public static boolean isSupportCollectDriveData(Device device) {
        if (device != null) {
            return device.isInsureVersion();
        } else {
            // Same null fallback as the GPS check: true if any known device is an insure version.
            Collection<Device> devCol = AppLib.getInstance().devMgr.getDevs();
            Iterator<Device> iterator = devCol.iterator();
            while (iterator.hasNext()) {
                Device dev = iterator.next();
                if (dev.isInsureVersion()) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isSupportRecordStatus(Device device) {
        if (device != null) {
            // Only a devApiType of 1 counts; a given device with any other value returns false
            // without looking at the other devices.
            if(device.devApiType == 1){
                return true;
            }
        } else {
            Collection<Device> devCol = AppLib.getInstance().devMgr.getDevs();
            Iterator<Device> iterator = devCol.iterator();
            while (iterator.hasNext()) {
                Device dev = iterator.next();
                if (dev.devApiType == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
