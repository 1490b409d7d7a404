package com.bririrex.app.sdk.transport.model;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Outgoing datagram description. It implements Delayed so it can be placed in a DelayQueue.
 */
public class SendMsg implements Delayed{
    protected int channelId=0;  //指定通道Id，默认全部通道

    public Terminal device;
    public InetAddress dstAddr;
    public int dstPort;
    public Object sendCmd;
    public String sendCmdStr;
    public Object paramObj;

    public String payloadStr;

    public SendMsg(Terminal device) {
        this.device = device;
        dstAddr = this.device.getInetAddress();
        dstPort = this.device.cmdPort;
    }

    /**
     * The payload argument is stored here, so getPayload returns its encoded bytes for this
     * constructor.
     */
    public SendMsg(Terminal device, String payload) {
        this.device = device;
        dstAddr = this.device.getInetAddress();
        dstPort = this.device.cmdPort;
        this.payloadStr = payload;
    }

    public SendMsg(InetAddress dstAddr, int dstPort, String payload) {
        this.dstAddr = dstAddr;
        this.dstPort = dstPort;
        this.payloadStr = payload;
    }

    /**
     * Encodes the payload with the platform default charset. A null payload string gives a
     * zero-length array.
     */
    public byte[] getPayload() {
        if (payloadStr != null) {
            return payloadStr.getBytes();
        } else {
            return new byte[0];
        }
    }

    @Override
    public String toString() {
        return "SendMsg{" +
                "channelId=" + channelId +
                ", device=" + device +
                ", dstAddr=" + dstAddr +
                ", dstPort=" + dstPort +
                ", sendCmd=" + sendCmd +
                ", sendCmdStr='" + sendCmdStr + '\'' +
                ", paramObj=" + paramObj +
                ", payloadStr='" + payloadStr + '\'' +
                '}';
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // A zero delay makes every message available from the DelayQueue as soon as it is added.
        return 0;
    }

    @Override
    public int compareTo(Delayed o) {
        // All messages compare equal, so the DelayQueue imposes no ordering among them.
        return 0;
    }


}
