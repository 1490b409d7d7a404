/*
 * Thin wrappers over HexUtils: toHex and toHexString give the same uppercase text, and toBytes
 * ignores spaces.
 */
package com.fennetix;

import java.util.List;

/**
 * Hex text of the NFC side's bytes, and back.
 */
public class HexCodec {
    public static String toHex(byte[] data) {
        return HexUtils.toHex(data);
    }

    public static String toHexString(byte[] data) {
        return HexUtils.toHex(data);
    }

    public static byte[] toBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static String join(List<String> items, String separator) {
        // A null list or separator throws NullPointerException in String.join.
        return String.join(separator, items);
    }
}
