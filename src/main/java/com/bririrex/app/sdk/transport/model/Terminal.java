/*
 * Describes a device the app talks to, with its session, API type and ports; subclasses supply its
 * address through getInetAddress().
 */
package com.bririrex.app.sdk.transport.model;

import java.net.InetAddress;

/**
 * 通信终端：会话、接口类型和命令端口
 */
public abstract class Terminal {
    /** 登录后摄像机给的会话id */
    public String session = "";
    /** 接口类型：0 VY，1 NVT，2 MSTAR */
    public int devApiType = 0;
    public int cmdPort;
    public int avDataPort;
    /** 设备地址 */
    protected InetAddress intetAddr;
    /** 已上报服务器 */
    public boolean isUploadToServer;

    /**
     * Subclasses decide how the address is produced; intetAddr is there for them to use.
     */
    public abstract InetAddress getInetAddress();
}
