/*
 * Models a BLE protocol frame as an 8-byte header plus a payload, and converts it to and from a
 * byte array. Byte 0 of the header holds the frame-type ordinal and bytes 1 to 3 hold single-byte
 * fields. Offsets 4 and 6 hold two 16-bit values, written by BleCryptoUtils.shortToBytes and read
 * by bytesToShort.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;

import java.util.Arrays;

public class BleFrame {
    public BLEFrameType frameType;
    public int headerByte1;
    public int headerByte2;
    public int headerByte3;
    public int headerWord4;
    public int headerWord6;
    public byte[] payload;

    public BleFrame(BLEFrameType frameType, int headerByte1, int headerByte2, int headerByte3, int headerWord4, int headerWord6, byte[] payload) {
        this.frameType = frameType;
        this.headerByte1 = headerByte1;
        this.headerByte2 = headerByte2;
        this.headerByte3 = headerByte3;
        this.headerWord4 = headerWord4;
        this.headerWord6 = headerWord6;
        this.payload = payload;
    }

    public byte[] toBytes() {
        // The array length is the payload length plus 8 header bytes; for example, a 3-byte
        // payload gives an 11-byte frame, with the payload at offsets 8 to 10.
        byte[] bytes = new byte[this.payload.length + 8];
        bytes[0] = (byte) this.frameType.ordinal();
        bytes[1] = (byte) this.headerByte1;
        bytes[2] = (byte) this.headerByte2;
        bytes[3] = (byte) this.headerByte3;
        byte[] word4 = BleCryptoUtils.shortToBytes(this.headerWord4);
        System.arraycopy(word4, 0, bytes, 4, word4.length);
        byte[] word6 = BleCryptoUtils.shortToBytes(this.headerWord6);
        System.arraycopy(word6, 0, bytes, 6, word6.length);
        System.arraycopy(payload, 0, bytes, 8, payload.length);
        return bytes;
    }

    /**
     * Only the type and the three single-byte header fields are shown; the two 16-bit words and
     * the payload are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(frameType);
        sb.append(".");
        sb.append(headerByte1);
        sb.append(".");
        sb.append(headerByte2);
        sb.append(".");
        sb.append(headerByte3);
        return sb.toString();
    }

    public BleFrame(byte[] data) throws BLEException {
        // Input shorter than the 8-byte header, or whose first byte matches no frame-type ordinal,
        // raises BLEException 104.
        if (data.length < 8) {
            throw new BLEException(104);
        }
        byte typeCode = data[0];
        for (BLEFrameType type : BLEFrameType.values()) {
            if (type.ordinal() == typeCode) {
                this.frameType = type;
                // Only byte 1 is masked to 0–255; bytes 2 and 3 keep their sign, so a 0xFF there
                // is stored as -1.
                this.headerByte1 = data[1] & 255;
                this.headerByte2 = data[2];
                this.headerByte3 = data[3];
                this.headerWord4 = BleCryptoUtils.bytesToShort(data, 4);
                this.headerWord6 = BleCryptoUtils.bytesToShort(data, 6);
                // The payload is a copy of everything after the header, so an input of exactly 8
                // bytes yields an empty payload.
                this.payload = Arrays.copyOfRange(data, 8, data.length);
                return;
            }
        }
        throw new BLEException(104);
    }
}
