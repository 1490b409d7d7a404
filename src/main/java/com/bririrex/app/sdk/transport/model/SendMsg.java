package com.bririrex.app.sdk.transport.model;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Outgoing datagram description. It implements Delayed so it can be placed in a DelayQueue.
 */
public class SendMsg implements Delayed{
    private static final AtomicLong nextSeq = new AtomicLong();
    private final long seq = nextSeq.getAndIncrement();  //creation order, so the send queue is first in, first out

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
        // Every delay is zero, so messages are ordered by creation and leave the DelayQueue in
        // the order they were made and queued.
        return Long.compare(seq, ((SendMsg) o).seq);
    }


}
