package com.fennetix;

/**
 * Owner of one send queue: the protocol manager and the channel (device address) it sends on.
 */
public class ChannelContext implements BleSendQueue.SendOwner {
    public final BleProtocolManager manager;
    public final String channelId;

    public ChannelContext(BleProtocolManager manager, String channelId) {
        this.manager = manager;
        // Both fields are fixed at construction, so a queue stays tied to one channel.
        this.channelId = channelId;
    }
}
