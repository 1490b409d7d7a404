/*
 * Defines the event IDs, each a distinct power of two, plus the set of IDs that may be forwarded
 * to the host. That set starts empty. initEvents chooses it from GlobalConfig.appMode, and
 * isSuportEvent checks membership.
 */
package com.bririrex.app.sdk.bz.vod.service;

import com.bririrex.app.sdk.GlobalConfig;

/**
 * description：定义与app沟通的事件
 */

public class SDKConstant {
    public static final int GoToBuyCamera = 2;
    /***碰撞消息跳转消息列表 */
    public static final int CollisionMessageJump = 8;
    /***消息列表跳转 */
    public static final int MessageListJump = 4;
    
    public static final int ConnectCameraSuccess = 16;
    public static final int APModeToStationMode = 32;
    public static final int StationModeToAPMode = 64;

    public static final int Capture = 128;
    public static final int MainShow = 256;

    public static final int SdkExit = 512;

    private static int[] suportEvents = new int[]{};

    public static void initEvents() {
        // Any other app mode leaves the array as it was, which is empty if no list was ever
        // assigned.
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
            suportEvents = new int[]{GoToBuyCamera, MessageListJump, ConnectCameraSuccess, APModeToStationMode, StationModeToAPMode, Capture, MainShow, SdkExit};
        } else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app) {
            suportEvents = new int[]{ConnectCameraSuccess};
        }

    }

    public static boolean isSuportEvent(int event) {
        // Linear scan; an empty array gives false for every event.
        for (int temp : suportEvents) {
            if(temp==event) return true;
        }
        return false;
    }
}
