/*
 * Bridges the BLE protocol layer and a BleTransport. Outgoing frames are serialised and written
 * through the transport's listener with no completion callback. Incoming data frames lose their
 * two-byte header and are passed on. When a message succeeds or fails, the matching pending
 * callback is looked up and removed from the transport's pendingCallbacks, so each one fires at
 * most once.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.Arrays;

/**
 * Frame sink of a BleTransport: writes outgoing frames through the transport's listener, hands
 * received payloads (command id, 0, data) on, and settles the callbacks of sent messages.
 */
public class BleFrameListener implements BleFrameDispatcher {
    public final BleTransport transport;

    public BleFrameListener(BleTransport transport) {
        this.transport = transport;
    }

    @Override
    public void onFrame(BleMessage message, String address) {
        byte[] payload = message.payload;
        // RESPONSE and CONTROL frames are not delivered here, and a payload shorter than two bytes
        // has no body to pass. For payload {7, x, 1, 2}, onMessage gets command 7 and {1, 2}.
        if (message.frameType == BLEFrameType.RESPONSE || message.frameType == BLEFrameType.CONTROL
                || payload.length < 2 || transport.listener == null) {
            return;
        }
        ((BleTransportCallback) transport.listener).onMessage(payload[0], Arrays.copyOfRange(payload, 2, payload.length));
    }

    @Override
    public void onInvalidData(byte[] data, String address) {
        ErrorLog.warn(address + " invalid data " + HexUtils.toHex(data));
    }

    @Override
    public void onFrameSend(BleFrame frame, String address) {
        if (transport.listener != null) {
            ((BleTransportCallback) transport.listener).write(frame.toBytes(), null);
        }
    }

    @Override
    public void onMessageSuccess(BleMessage message, String address) {
        BleFrameRequest.BleFrameCallback callback = takeCallback(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onMessageFail(BleMessage message, String address) {
        BleFrameRequest.BleFrameCallback callback = takeCallback(message);
        if (callback != null) {
            callback.onFailure(new OtherException("send message fail: " + message));
        }
    }

    private BleFrameRequest.BleFrameCallback takeCallback(BleMessage message) {
        if (message.payload.length == 0) {
            return null;
        }
        // The key packs the frame type's ordinal and the first payload byte, padded with two zero
        // bytes. Only a callback stored under that same type and command byte is found.
        Integer key = ByteUtils.toInt(new byte[]{(byte) message.frameType.ordinal(), message.payload[0], 0, 0});
        return transport.pendingCallbacks.remove(key);
    }
}
