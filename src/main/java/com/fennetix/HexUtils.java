/*
 * Converts between byte arrays and uppercase hex text. The other hex methods are aliases that end
 * in encodeHex or fromHex(char[]).
 */
package com.fennetix;

/**
 * Hex text of byte arrays, and back.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        // Null gives an empty string instead of the NullPointerException that encodeHex would
        // throw.
        return data == null ? "" : encodeHex(data);
    }

    public static String bytesToHex(byte[] data) {
        return toHex(data);
    }

    public static String toHexString(byte[] data, boolean upperCase) {
        String hex = toHex(data);
        return upperCase ? hex : hex.toLowerCase();
    }

    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits left by the shift: byte 0xA5 is -91, -91 >> 4 is -6,
            // and -6 & 0x0F is 10, giving 'A'; the low nibble 5 gives '5'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static byte[] fromHex(char[] hex) {
        // Odd length is rejected before any decoding starts.
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex characters");
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts both cases, so "a5" and "A5" both give 0xA5; any other
            // character yields -1.
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            if (high < 0 || low < 0) {
                // The index given is the position of the pair's first character, even when the bad
                // one is the second.
                throw new IllegalArgumentException("Illegal hex character at " + i * 2);
            }
            // high is at most 15, so the result fits in a byte; 0xA5 becomes -91 through the cast.
            out[i] = (byte) (high << 4 | low);
        }
        return out;
    }

    public static byte[] fromHex(String hex) {
        return fromHex(hex.toCharArray());
    }

    public static byte[] decodeHex(char[] hex) {
        return fromHex(hex);
    }

    public static byte[] hexToBytes(String hex) {
        // Only the space character is stripped; tabs or newlines still fail as illegal hex
        // characters.
        return fromHex(hex.replace(" ", "").toCharArray());
    }

    public static byte[] decode(String hex) {
        return hexToBytes(hex);
    }

    public static int byteToInt(byte value) {
        // Masks off the sign, so byte -1 gives 255.
        return value & 0xFF;
    }
}
