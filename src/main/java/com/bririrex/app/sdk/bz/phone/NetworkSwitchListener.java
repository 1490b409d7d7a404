/*
 * Callbacks that NetworkMgr sends to registered listeners when the phone joins a camera's Wi-Fi,
 * leaves it (passing whether mobile data is on), or regains the internet.
 */
package com.bririrex.app.sdk.bz.phone;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;

/**
 * 手机网络在摄像机wifi与互联网之间切换
 */
public interface NetworkSwitchListener {

    void onCameraWifiConnected(Device dev);

    void onCameraWifiDisconnected(boolean mobileConnected);

    void onInternetConnected(VNetworkInfo networkInfo);
}
