/*
 * Only onError has a default, empty body; subclasses must handle both the response and the
 * timeout.
 */
package com.bririrex.app.sdk.bz.vod.service;

/**
 * 发给远程设备的消息的应答回调
 */
public abstract class VodMsgCallback {

    public abstract void onResponse(String response);

    public abstract void onTimeOut();

    /** 消息没有发出 */
    public void onError() {
    }
}
