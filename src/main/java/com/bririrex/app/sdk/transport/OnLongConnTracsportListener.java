/*
 * A pair of no-argument callbacks; neither returns a value or receives the reason for ending.
 */
package com.bririrex.app.sdk.transport;

/**
 * 长连接接收线程启动和结束的通知
 */
public interface OnLongConnTracsportListener {

    void onStart();

    void onEnd();
}
