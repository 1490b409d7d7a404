/*
 * Collects static helpers that convert ints and byte arrays in little- or big-endian order, join
 * arrays, parse one-byte tag-length TLV data, and hash to Base64. It also wraps a
 * SharedPreferences instance, which must be assigned before its writes take effect, and delegates
 * other storage to KppConstants. Native error codes are routed to one of several code maps by the
 * failing step.
 */
package com.fennetix;

import android.content.SharedPreferences;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte, text and storage helpers shared by the SDK.
 */
public class ByteUtils {

    public static int toInt(byte[] bytes) {
        // Reads the first four bytes as little-endian: {1, 0, 0, 0} gives 1. Extra bytes are
        // ignored; fewer than four throw BufferUnderflowException.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static byte[] lengthBytes(int length) {
        // Big-endian, unlike intToBytes. A length of 5 gives 00 00 00 05.
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(length).array();
    }

    public static byte[] concat(byte[][] parts) {
        // The sizes are summed first so the buffer is allocated exactly; an empty parts array
        // yields an empty array.
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    /**
     * The service's login preferences ("kpp_nfc_wake") and what it keeps of the user.
     */
    public static SharedPreferences prefs;
    public static String userId;
    public static String mobile;

    public static void putPref(String key, String value) {
        // With no preferences assigned yet, the write is silently skipped.
        if (prefs == null) {
            return;
        }
        // A null value removes the key instead of storing null. commit writes synchronously on the
        // calling thread.
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }

    public static void writePref(String key, String value) {
        putPref(key, value);
    }

    public static String readPref(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void putValue(String key, String value) {
        KppConstants.saveData(key, value);
    }

    public static void writeValue(String key, String value) {
        KppConstants.saveData(key, value);
    }

    public static String readValue(String key) {
        return KppConstants.loadData(key);
    }

    public static void removeValue(String key) {
        KppConstants.removeData(key);
    }

    public static String getListKey(int type) {
        // Type 3 gives "KppList3".
        return "KppList" + type;
    }

    public static String getMapKey(int type) {
        return "KppMap" + type;
    }

    public static String readFile(String name) {
        return KppConstants.readFile(name);
    }

    public static void writeFile(String name, String content) {
        KppConstants.writeFile(name, content);
    }

    public static boolean deleteFile(String name) {
        return KppConstants.deleteFile(name);
    }

    /**
     * The VIN of the vehicle connected now, or null.
     */
    public static String currentMac() {
        return KppConstants.getCurrentVin();
    }

    public static String getConnectedDevice() {
        return KppConstants.getCurrentVin();
    }

    public static String getConnection() {
        return KppConstants.getCurrentVin();
    }

    /**
     * Maps a native error code to the SDK's public code by the step that failed: 3 certify
     * vehicle, 4 calibration, 5 secure session begin or end, 9 heart beat answer, 11 vehicle
     * operation answer; other steps (8, packing the heart beat) keep the native code.
     */
    public static int mapErrorCode(int code, int stage) {
        // Each step has its own code table, so the same native code can map differently by stage.
        // Stage 10 goes to ErrorCodeMapper; any stage with no case, such as 8, returns the code
        // unchanged.
        switch (stage) {
            case 3:
                return BleErrorCodeMap.mapErrorCode(code);
            case 4:
                return CccErrorCodeMap.mapErrorCode(code);
            case 5:
                return ErrorCodeMap.mapErrorCode(code);
            case 9:
                return DkErrorCodeMap.mapErrorCode(code);
            case 11:
                return ShareErrorCodeMapper.mapErrorCode(code);
            case 10:
                return ErrorCodeMapper.mapErrorCode(code);
            default:
                return code;
        }
    }

    public static int convertCode(int code, int stage) {
        return mapErrorCode(code, stage);
    }

    public static short readShort(byte[] data, short offset) {
        // Big-endian: data {0x12, 0x34} at offset 0 gives 0x1234, which is 4660. The array needs
        // offset + 1 in range.
        return (short) ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
    }

    public static byte[] toKeyBytes(int keyType) {
        return intToBytes(keyType);
    }

    /**
     * Tag-length-value segments (one byte each for tag and length) in their order.
     */
    public static LinkedHashMap<Integer, byte[]> parseTlv(byte[] data) {
        LinkedHashMap<Integer, byte[]> segments = new LinkedHashMap<>();
        int offset = 0;
        // Each segment is a tag byte, a length byte (0 to 255), then that many value bytes. For
        // example 01 02 AA BB 05 00 gives {1: AA BB, 5: empty}.
        while (offset < data.length) {
            int tag = data[offset] & 0xFF;
            int length = data[offset + 1] & 0xFF;
            // A repeated tag replaces the earlier value but keeps the earlier position in the map.
            // A value running past the end is zero-padded by copyOfRange, while a lone trailing
            // tag byte throws ArrayIndexOutOfBoundsException at the length read.
            segments.put(tag, java.util.Arrays.copyOfRange(data, offset + 2, offset + 2 + length));
            offset += 2 + length;
        }
        return segments;
    }

    public static void record(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).commit();
        }
    }

    public static void intToBytes(int value, byte[] target, int offset) {
        // Writes four little-endian bytes in place at offset, so target needs at least offset + 4
        // bytes.
        ByteBuffer.wrap(target, offset, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static long elapsedMillis(long startNanos) {
        // startNanos must come from System.nanoTime. The division truncates, so 2,500,000 ns gives
        // 2 ms.
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    /**
     * Base64 (with its trailing line break) of the SHA-256 of the bytes; key aliases of the crypto
     * store are made this way. Null only if the platform lacks SHA-256.
     */
    public static String sha256Base64(byte[] bytes) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static void checkArgument(Object message, boolean condition) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
