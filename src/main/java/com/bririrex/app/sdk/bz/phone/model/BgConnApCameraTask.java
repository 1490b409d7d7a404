/*
 * Watches a network connection attempt for one device and, unless cancelled, posts a Wi-Fi connect
 * success message carrying that device through the phone manager. A null device leaves the task
 * cancelled from the start, so the callbacks do nothing. cancelTask or any exception also stops
 * it, and onConnecting hands the cancel flag back to its caller.
 */
package com.bririrex.app.sdk.bz.phone.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;

public class BgConnApCameraTask extends NetworkConnectListener {

    private Device     device;
    private NetworkMgr netMgr;
    private PhoneMgr phoneMgr;
    /**
     * Starts true so a task built without a device counts as cancelled and never touches the unset
     * managers.
     */
    private boolean    isCancel = true;

    public BgConnApCameraTask(Device device) {
        this.device = device;
        if (device != null) {
            isCancel = false;
            phoneMgr = AppLib.getInstance().phoneMgr;
            netMgr = phoneMgr.netMgr;
        }
    }

    public void cancelTask() {
        isCancel = true;
    }

    public boolean isTaskCancel() {
        return isCancel;
    }

    @Override
    public boolean onPreConn(boolean isRetryConn, boolean reset) {
        return false;
    }

    @Override
    public boolean onConnecting() {
        return isCancel;
    }

    @Override
    public void onConnectResult(boolean isSuccess, boolean isRetryConn) {
        if (isCancel) {
            return;
        }
        if (isSuccess) {
            phoneMgr.notifyMessage(GlobalMsgID.PHONE_AP_DEVICE_WIFI_CONN_SUCCESS, device);
        }
    }

    @Override
    public void onException(int errorCode) {
        isCancel = true;
    }

}
