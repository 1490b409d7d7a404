/*
 * Builds the fixed JSON bodies of SMS commands that wake a 4G device.
 */
package com.bririrex.app.sdk.bz.devmgr;

/**
 * 发给4G设备的短信指令内容
 */
public class DevSmsFactory {

    /** 唤醒设备进入停车监控 */
    public static String getContentParking() {
        return "{\"cmd\":\"parking\"}";
    }

    /** 唤醒设备上传数据 */
    public static String getContentUploadData() {
        return "{\"cmd\":\"upload_data\"}";
    }
}
