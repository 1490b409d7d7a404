/*
 * Base reply type, extended by the JSON, XML and received-data replies.
 */
package com.bririrex.app.sdk.transport.model;

/**
 * 命令应答：faultNo 为0表示成功
 */
public class RspMsg {
    public int faultNo = 0;
    /** 原始应答内容 */
    public String dataStr;
    /** 发出命令的设备 */
    public Terminal device;
    /** 处理应答后得到的对象 */
    public Object cusObj;

    @Override
    public String toString() {
        // Prints the subclass name, e.g. "XmlRspMsg{faultNo=4116, dataStr=...}".
        return getClass().getSimpleName() + "{faultNo=" + faultNo + ", dataStr=" + dataStr + "}";
    }
}
