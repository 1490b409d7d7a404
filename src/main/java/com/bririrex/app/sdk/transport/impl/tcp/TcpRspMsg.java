/*
 * Adds no state; the constructor hands everything to AsynRspMsg, which copies the first len bytes.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.transport.model.AsynRspMsg;

import java.net.InetAddress;

/**
 * TCP连接上收到的数据
 */
public class TcpRspMsg extends AsynRspMsg {

    public TcpRspMsg(byte[] buf, int len, InetAddress srcAddr, int srcPort) {
        super(buf, len, srcAddr, srcPort);
    }
}
