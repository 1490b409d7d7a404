package com.fennetix;

/**
 * Listener a packet writer gives its transport: writes the transport's packets to the device,
 * hands complete messages to the writer, and ends the pairing.
 */
public class BleTransportCallback implements SecureTransport.Options {
    public final SplitPacketWriter writer;

    public BleTransportCallback(SplitPacketWriter writer) {
        this.writer = writer;
    }

    public void write(byte[] data, ProtocolConfig.WriteCallback callback) {
        writer.protocolConfig.directWrite(data, callback);
    }

    public void onMessage(byte type, byte[] data) {
        // Activity is stamped before the message is handled, so an idle check made during handling
        // sees this message.
        writer.lastActivity = System.currentTimeMillis();
        writer.handleResponse(type, data);
    }

    public void onAckReceived(int type) {
        ErrorLog.debug("Ack received for type " + type);
    }

    public void onBusy(byte type) {
        ErrorLog.warn("Transport busy, dropped type " + type);
    }

    /**
     * The device confirmed the pairing: the writer's start listener hears that it is ready.
     */
    public void onPaired() {
        // The pairing timeout is cancelled first, so it cannot fire after the device has already
        // confirmed.
        writer.writerHandler.removeCallbacks(writer.pairingTimeoutTask);
        SplitPacketWriter.BleManagerListener listener = writer.listener;
        // The listener is cleared before onReady runs, so a repeated onPaired finds null and
        // notifies nobody a second time.
        writer.listener = null;
        if (listener instanceof BleInitCallback) {
            ((BleInitCallback) listener).onReady();
        }
    }
}
