/*
 * Base for pages tied to one device. It registers itself as a device state listener in onCreate,
 * unregisters in onDestroy, and closes the page with a toast when that device disconnects.
 * Subclasses name the device through getAssociationDevice.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.util.VToast;

import java.text.MessageFormat;

/**
 * 关联设备断开时提示并关闭页面的基类
 */
public abstract class DeviceAssociationActivity extends AbsActionbarActivity implements IDeviceStateListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    @Override
    public void connected(Device device){
    }

    /**
     * 有回调未必是同一个设备，只处理关联的设备
     */
    @Override
    public void disconnected(final Device device){
        // Devices match by devUuid, ignoring case. A disconnect with isObdSwitch set is ignored,
        // and the page stays open.
        if(device == null || this.getAssociationDevice() == null) {
            return;
        }
        if (!device.devUuid.equalsIgnoreCase(this.getAssociationDevice().devUuid)){
            return;
        }
        if (device.isObdSwitch) {
            return;
        }
        // The callback can arrive off the UI thread, so the toast and finish are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VToast.makeLong(MessageFormat.format(
                        getString(R.string.device_msg_disconncet),
                        device.getName()));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
    }

    /**
     * 获取关联的设备
     */
    public abstract Device getAssociationDevice();
}
