/*
 * Interface through which the SDK reports numbered action events to the host app.
 */
package com.bririrex.app.sdk.bz.vod.service;

/**
 * 提供给宿主的事件回调
 *
 */
public interface BelteTixSDKActionEventCallBack {
    void actionEventCallBack(int actionId, Object obj);
}
