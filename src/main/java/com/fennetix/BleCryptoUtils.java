package com.fennetix;

/**
 * Byte helpers of the BLE frame format: big-endian 16-bit header words and the running CRC-16
 * (CCITT polynomial 0x1021) that frames carry.
 */
public class BleCryptoUtils {

    /**
     * Keeps only the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int bytesToShort(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    /**
     * Pass a previous result as crc to continue over more data; the result is masked to 16 bits.
     */
    public static int crc16(int crc, byte[] data) {
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
