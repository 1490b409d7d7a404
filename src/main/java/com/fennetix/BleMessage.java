/*
 * Holds one BLE message and its frames, for both directions. For sending, the constructor splits
 * the payload into frames of at most 172 bytes, numbered from 1, and sequence names the next frame
 * to send by matching each frame's headerByte3. For receiving, a message is built from its first
 * frame, and applyFrame joins later frames onto payload, accepting only consecutive sequence
 * numbers. The copy constructor re-splits the same payload with the current retry count.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;
import com.fennetix.ble_protocol.utils.FindableArrayList;

import java.util.Arrays;

public class BleMessage {

    public BLEFrameType frameType;
    public int messageId;
    public int retries;
    public int sequence;
    public byte[] payload;
    public boolean completed = false;
    public int length;
    public FindableArrayList<BleFrame> fragments;

    public BleMessage(int messageId, BLEFrameType frameType, byte[] payload) {
        int ordinal = frameType.ordinal();
        // Types with ordinal 2 or 3 start with 0 retries; every other type starts with 1.
        boolean needAck = ordinal != 2 && ordinal != 3;

        this.frameType = frameType;
        this.messageId = messageId;
        this.retries = needAck ? 1 : 0;
        this.sequence = 1;
        this.payload = payload;

        // The first frame is numbered 1, so sequence 1 selects it.
        this.fragments = split(frameType, messageId, retries, payload);
    }

    public BleFrame currentFragment() {
        // Gives null once sequence has passed the last frame; BleSendQueue.sendNext uses that null
        // to mark the message completed.
        return fragments.find(f -> f.headerByte3 == sequence);
    }

    public int lastSequence() {
        if (fragments.size() == 0) {
            return 0;
        }

        return fragments.get(fragments.size() - 1).headerByte3;
    }

    @Override
    public String toString() {
        return frameType + "." + messageId + "." + retries + "." + sequence;
    }

    public static FindableArrayList<BleFrame> split(
            BLEFrameType frameType, int messageId, int retries, byte[] payload) {
        final int MTU = 176;
        final int BLE_PAYLOAD_MAX_SIZE = MTU - 4;
        int payloadLength = payload.length;

        // Ceiling division: 400 bytes gives 399 / 172 + 1 = 3 frames of 172, 172 and 56 bytes, and
        // an empty payload gives one frame with empty content.
        int total = (payloadLength - 1) / BLE_PAYLOAD_MAX_SIZE + 1;
        FindableArrayList<BleFrame> output = new FindableArrayList<>();
        // The CRC is chained: each frame's value is computed over its own content, seeded with the
        // previous frame's value and starting from 0xffff.
        int checksum = 0xffff;
        for (int i = 0; i < total; i++) {
            byte[] content = Arrays.copyOfRange(payload, i * BLE_PAYLOAD_MAX_SIZE,
                    (i + 1) * BLE_PAYLOAD_MAX_SIZE < payloadLength ?
                            (i + 1) * BLE_PAYLOAD_MAX_SIZE : payloadLength);

            if (frameType == BLEFrameType.CONTROL) {
                checksum = 0;
            } else {
                checksum = BleCryptoUtils.crc16(checksum, content);
            }

            BleFrame m;
            if (frameType == BLEFrameType.STREAM) {
                // STREAM frames put a last-frame flag (1 on the final frame) where other types
                // carry the total payload length.
                int more = (i == total - 1) ? 1 : 0;
                m = new BleFrame(frameType, messageId, retries, i + 1, more, checksum, content);
            } else {
                m = new BleFrame(frameType, messageId, retries, i + 1, payloadLength, checksum, content);
            }

            output.add(m);
        }

        return output;
    }

    /**
     * The payload array is shared, not copied; completed starts false and length stays 0, while
     * sequence is kept so a resend resumes at the same frame.
     */
    public BleMessage(BleMessage message) {
        this.frameType = message.frameType;
        this.messageId = message.messageId;
        this.retries = message.retries;
        this.sequence = message.sequence;
        this.payload = message.payload;

        this.fragments = split(frameType, messageId, retries, payload);
    }

    public BleMessage(BleFrame ack) {//construct a received message from its first frame
        this.frameType = ack.frameType;
        this.messageId = ack.headerByte1;
        this.retries = ack.headerByte2;
        this.sequence = ack.headerByte3;
        this.payload = ack.payload;
        // headerWord4 carries the sender's total payload length.
        this.length = ack.headerWord4;
        this.fragments = new FindableArrayList<>();
        fragments.add(new BleFrame(BLEFrameType.RESPONSE, ack.headerByte1, ack.headerByte2, ack.headerByte3, 0, 0, new byte[0]));
    }

    /**
     * Appends the next frame of this message; a frame out of sequence is a NAK (105) at the last
     * frame taken.
     */
    public void applyFrame(BleFrame frame) throws BLEException {
        if (frame.headerByte3 != sequence + 1) {
            throw new BLEException(105, sequence);
        }
        sequence = frame.headerByte3;
        // Example: 172 bytes already held plus a 56-byte frame gives a new 228-byte array.
        byte[] joined = Arrays.copyOf(payload, payload.length + frame.payload.length);
        System.arraycopy(frame.payload, 0, joined, payload.length, frame.payload.length);
        payload = joined;
    }

    public BleMessage(int major, int minor, int sequence) { //construct single ack message
        // Major and minor occupy the messageId and retries slots, and the single frame's
        // headerByte3 equals sequence, so currentFragment finds it.
        this.frameType = BLEFrameType.RESPONSE;
        this.messageId = major;
        this.retries = minor;
        this.sequence = sequence;
        this.payload = new byte[0];
        this.fragments = new FindableArrayList<>();
        fragments.add(new BleFrame(BLEFrameType.RESPONSE, major, minor, sequence, 0, 0, new byte[0]));
    }

}
