/*
 * Holds one chunk received on a long connection, with the sender's address and port.
 */
package com.bririrex.app.sdk.transport.model;

import java.net.InetAddress;

/**
 * 长连接上异步收到的数据
 */
public class AsynRspMsg extends RspMsg {
    public byte[] data;
    public int len;
    public InetAddress srcAddr;
    public int srcPort;

    public AsynRspMsg(byte[] buf, int len, InetAddress srcAddr, int srcPort) {
        // Copies the first len bytes so the receiver may reuse buf; a len beyond buf's length
        // makes arraycopy throw.
        this.data = new byte[len];
        System.arraycopy(buf, 0, this.data, 0, len);
        this.len = len;
        this.srcAddr = srcAddr;
        this.srcPort = srcPort;
    }
}
