/*
 * Parses a little-endian tag-length-value range into a map from tag to a copied value, adding 4
 * header bytes plus the value length to `totalLength` for each entry. Parsing succeeds only when
 * the entries exactly fill the range; a value that overruns it, or leftover bytes, gives null. An
 * empty range gives an empty block.
 */
package com.fennetix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class TlvBlock {
    public static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    public int totalLength = 0;
    public HashMap<Short, byte[]> entries = new HashMap<>();

    public static TlvBlock parse(byte[] target, int offset, int length) {
        TlvBlock block = new TlvBlock();
        int index = 0;
        while (index + 4 <= length) {
            short tag = ByteBuffer.wrap(target, offset + index, 2).order(byteOrder).getShort();
            int index2 = index + 2;
            // The mask reads the length as unsigned, so values from 0 to 65535 are allowed.
            int length_v = ByteBuffer.wrap(target, offset + index2, 2).order(byteOrder).getShort() & 0xFFFF;
            index = index2 + 2;
            if (index + length_v <= length) {
                byte[] entryData = new byte[length_v];
                System.arraycopy(target, offset + index, entryData, 0, length_v);
                // A repeated tag replaces the earlier value in the map, yet `totalLength` still
                // counts both entries.
                block.entries.put(tag, entryData);
                index += length_v;
                block.totalLength = block.totalLength + 4 + length_v;
            } else {
                return null;
            }
        }
        // With length 7 and one empty entry, `index` stops at 4 because 4+4 exceeds 7; the 3
        // trailing bytes make this null.
        if (index == length) {
            return block;
        }
        return null;
    }
}
