/*
 * Adapts a BleProtocolManager to the SecureTransport interface for one device address. Outgoing
 * data gets a two-byte header, is given a frame type chosen from the send flags, and is handed to
 * the protocol manager, while its callback is stored under a key built from that type and id. A
 * BleFrameListener attached at construction receives the manager's frames for this transport.
 * Incoming bytes from receive and write both go to the protocol manager, and close resets its
 * queues, channels, authentication state and frame counter.
 */
package com.fennetix;

import com.fennetix.ble_protocol.auth.BLEAuthCommand;
import com.fennetix.ble_protocol.auth.BLEAuthManager;
import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.FindableArrayList;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * BLE transport that frames outgoing data and keeps the callbacks of sent frames.
 */
public class BleTransport implements SecureTransport {
    /**
     * Address passed to every protocol call and used as the key for the authentication state; it
     * stays empty until set from outside.
     */
    public String deviceAddress = "";
    public BleProtocolManager protocol;
    /**
     * Callbacks of sent frames, keyed by the value built from frame type ordinal and id in
     * sendData.
     */
    public Map<Integer, BleFrameRequest.BleFrameCallback> pendingCallbacks = new HashMap<>();
    public Options listener;

    public BleTransport() {
        protocol = new BleProtocolManager();
        protocol.frameSink = new BleFrameListener(this);
    }

    @Override
    public void setOptions(Options options) {
        this.listener = options;
    }

    @Override
    public void receive(byte[] bytes) {
        protocol.onReceive(bytes, deviceAddress);
    }

    @Override
    public void close() {
        // Each old send queue and channel is reset before its list is replaced, so the objects
        // that are dropped do not keep pending work.
        BleProtocolManager manager = protocol;
        Iterator<BleSendQueue> senderIterator = manager.requestQueues.iterator();
        while (senderIterator.hasNext()) {
            senderIterator.next().reset();
        }
        manager.requestQueues = new FindableArrayList<>();
        Iterator<BleResponse> receiverIterator = manager.channels.iterator();
        while (receiverIterator.hasNext()) {
            receiverIterator.next().reset();
        }
        manager.channels = new FindableArrayList<>();
        manager.authManager.reset();
        manager.authEntries = new FindableArrayList<>();
        manager.frameCounter = 0;
        pendingCallbacks = new HashMap<>();
    }

    @Override
    public void authenticate(String s) {
        protocol.startAuth(deviceAddress, s);
    }

    /**
     * Builds one CONTROL frame whose one-byte body is the ordinal of the DISCONNECT command, and
     * returns the bytes of the first message that BleMessage.split produces.
     */
    @Override
    public byte[] read() {
        int streamId = protocol.nextFrameId(BLEFrameType.CONTROL);
        BLEFrameType type = BLEFrameType.CONTROL;
        BLEAuthCommand command = BLEAuthCommand.DISCONNECT;
        byte[] payload = new byte[0];
        byte[] packet = {(byte) command.ordinal()};
        // The payload is empty, so this copies zero bytes and the packet stays the single command
        // byte.
        System.arraycopy(payload, 0, packet, 1, 0);
        int ordinal = type.ordinal();
        // The third argument is 0 for frame types with ordinal 2 or 3 and 1 for all others.
        return BleMessage.split(type, streamId, ordinal == 2 || ordinal == 3 ? 0 : 1, packet)
            .get(0).toBytes();
    }

    @Override
    public boolean isReady() {
        // True only once the authentication manager has recorded SUCCESS for this device address.
        BLEAuthManager.AuthState state = protocol.authManager.authStates.get(deviceAddress);
        return state != null && state == BLEAuthManager.AuthState.SUCCESS;
    }

    @Override
    public void sendData(int id, byte[] packet, boolean fresh, long timeout, boolean keepAlive,
                         BleFrameRequest.BleFrameCallback callback) {
        // The body is the id byte, a zero byte, then the packet, so a 3-byte packet becomes 5
        // bytes. The id is cast to a byte, so ids 1 and 257 give the same header byte.
        ByteBuffer dataBuffer = ByteBuffer.allocate(packet.length + 2);
        dataBuffer.put((byte) id).put((byte) 0x00).put(packet);
        BLEFrameType type;
        // keepAlive takes precedence over fresh: STREAM if keepAlive, otherwise NORMAL if fresh,
        // otherwise FAST.
        if (keepAlive) {
            type = BLEFrameType.STREAM;
        } else if (fresh) {
            type = BLEFrameType.NORMAL;
        } else {
            type = BLEFrameType.FAST;
        }
        // callbacks are keyed by frame type and id
        Integer correlationId = ByteUtils.toInt(new byte[]{
            (byte) type.ordinal(),
            (byte) id,
            0,
            0
        });
        // A second send with the same type and id byte replaces the callback stored by the first.
        pendingCallbacks.put(correlationId, callback);
        protocol.sendFrame(dataBuffer.array(), type, deviceAddress);
    }

    @Override
    public void write(byte[] data) {
        protocol.onReceive(data, deviceAddress);
    }

    @Override
    public void setMode(int mode) {
        // do nothing

    }
}
