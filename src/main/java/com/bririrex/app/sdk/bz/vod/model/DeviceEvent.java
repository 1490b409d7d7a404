/*
 * An event record from the server; setEventType sets the type and the record kind together so they
 * stay paired.
 */
package com.bririrex.app.sdk.bz.vod.model;

/**
 * 服务器记录的设备事件：recordType 1 为状态变化（eventType 为新状态），2 为事件
 */
public class DeviceEvent {
    public int eventType;
    public int recordType;
    public long time;

    public void setEventType(int eventType, int recordType) {
        this.eventType = eventType;
        this.recordType = recordType;
    }
}
