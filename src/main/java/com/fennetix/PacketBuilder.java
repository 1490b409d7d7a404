package com.fennetix;

import java.util.ArrayList;
import java.util.List;

/**
 * TLV items of a fragmented packet, collected before they are serialised.
 */
public class PacketBuilder {
    public static final List<Item> items = new ArrayList<>();

    public static class Item {
        public final short tag;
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
}
