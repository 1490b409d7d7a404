package com.fennetix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TLV items of a fragmented packet, collected before they are serialised.
 */
public class PacketBuilder {
    /**
     * One static list shared by every caller. Anything added from anywhere before the next build
     * ends up in the same packet.
     */
    public static final List<Item> items = new ArrayList<>();

    public static class Item {
        public final short tag;
        /**
         * Written as given. build sizes the buffer from value.length and never checks this field
         * against it.
         */
        public final short length;
        public final byte[] value;

        public Item(short tag, short length, byte[] value) {
            this.tag = tag;
            this.length = length;
            this.value = value;
        }
    }

    public static void addItem(short tag, short length, byte[] value) {
        items.add(new Item(tag, length, value));
    }

    /**
     * The collected items as one instruction: the marker byte, then each item as a little-endian
     * tag, a little-endian length and the value. The items are cleared.
     */
    public static byte[] build(byte marker) {
        // One byte for the marker plus four header bytes per item. Example: marker 5 and one item
        // with tag 22 and a 2-byte value give 1 + 4 + 2 = 7 bytes: 05 16 00 02 00 v0 v1.
        int length = 1;
        for (Item item : items) {
            length += item.value.length + 4;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(marker);
        for (Item item : items) {
            buffer.putShort(item.tag).putShort(item.length).put(item.value);
        }
        // Cleared so that the next build starts empty.
        items.clear();
        return buffer.array();
    }

    /**
     * size must be positive. Example: 10 bytes with size 4 give chunks of 4, 4 and 2. Empty data
     * gives an empty list.
     */
    public static List<byte[]> split(byte[] data, int size) {
        List<byte[]> chunks = new ArrayList<>();
        for (int offset = 0; offset < data.length; offset += size) {
            chunks.add(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + size)));
        }
        return chunks;
    }
}
