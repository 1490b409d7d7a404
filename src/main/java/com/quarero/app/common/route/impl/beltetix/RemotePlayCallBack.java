package com.quarero.app.common.route.impl.beltetix;

/**
 * Told when the dash-cam module asks the app to wake the car for remote play.
 */
public interface RemotePlayCallBack {

    /**
     * Called by the module; the app answers through didSendRemoteAwakeRequest.
     */
    void onRemotePlayCallBack();
}
