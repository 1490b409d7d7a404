/*
 * A single callback, given the logged-in device, to check its firmware update.
 */
package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * 设备登录后检查固件升级
 */
public interface IDeviceUpdateListener {

    void checkDeviceUpdate(Device dev);
}
