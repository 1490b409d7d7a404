/*
 * Callbacks told when a device connects or disconnects, each given that device.
 */
package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * 设备连接与断开
 */
public interface IDeviceStateListener {

    void connected(Device dev);

    void disconnected(Device dev);
}
