package com.bririrex.app.ui.util;

import android.app.Application;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.vod.service.BelteTixSDKSelectRemotePlayCallBack;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.widget.SdkUitls;

/**
 * The module's face to the host app (BelteTixServiceImpl): each call hands on to the class that
 * holds the work (SdkUitls for the screens, RemotePlayCall for the remote wake-up, VodService for
 * the car number, VLog for the log level).
 */
public class BelteTixSDK {

    public static void setLogEnable(boolean enable) {
        // Sets the global flag and the log level together so they agree.
        GlobalConfig.IS_PRINTF_VLOG_MODE = enable;
        VLog.updateLevel(enable);
    }

    public static void startCameraMoudule(Application application) {
        SdkUitls.startCameraMoudule(application);
    }

    public static void setCarNumber(String carNumber) {
        // Static, so the last number set holds for every later call.
        VodService.carNumber = carNumber;
    }

    /** The host's callback that wakes the car up for a remote preview (VodService.jacWakeUpTheDevice). */
    public static void setSelectRemotePlayCallBack(BelteTixSDKSelectRemotePlayCallBack callBack) {
        // Replaces any earlier callback.
        RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack = callBack;
    }

    /** The host's answer to the wake-up request, handed to the remote preview waiting for it. */
    public static void didSendRemoteAwakeRequest(boolean success) {
        RemotePlayCall.DidSendRemoteAwakeRequestCallBack callBack =
                RemotePlayCall.getInstance().mDidSendRemoteAwakeRequestCallBack;
        // With no preview waiting, the answer is dropped.
        if (callBack != null) {
            callBack.callback(success);
        }
    }

    public static void displayCollisionMessageDetail(Application application, String json) {
        SdkUitls.displayCollisionMessageDetail(application, json);
    }
}
