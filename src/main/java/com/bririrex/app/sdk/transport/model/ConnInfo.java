/*
 * A plain host-and-port holder; toString renders it as, for example, ConnInfo{host:80}.
 */
package com.bririrex.app.sdk.transport.model;

/**
 * 连接地址
 */
public class ConnInfo {
    public String ipAddr;
    public int port;

    @Override
    public String toString() {
        return "ConnInfo{" + ipAddr + ":" + port + "}";
    }
}
