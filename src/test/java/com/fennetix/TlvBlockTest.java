/*
 * Checks TlvBlock.parse on little-endian tag, length and value entries.
 */
package com.fennetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvBlockTest {

    @Test
    public void parsesLittleEndianEntriesAndRefusesATruncatedOne() {
        // Tag 0x0001, length 2, value AA BB; then the tag bytes 02 01 read as 0x0102, length 1,
        // value 7F, for 11 bytes in all.
        byte[] data = {0x01, 0x00, 0x02, 0x00, (byte) 0xAA, (byte) 0xBB, 0x02, 0x01, 0x01, 0x00, 0x7F};
        TlvBlock block = TlvBlock.parse(data, 0, data.length);
        assertEquals(11, block.totalLength);
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB}, block.entries.get((short) 1));
        assertArrayEquals(new byte[]{0x7F}, block.entries.get((short) 0x0102));

        // One byte short, the second entry's value is cut off, and parse returns null.
        assertNull(TlvBlock.parse(data, 0, data.length - 1));
    }

    @Test
    public void parsesALastEntryWithAnEmptyValue() {
        // Tag 1 with value 7F, then tag 2 with length 0, ending exactly at the block's end.
        byte[] data = {0x01, 0x00, 0x01, 0x00, 0x7F, 0x02, 0x00, 0x00, 0x00};
        TlvBlock block = TlvBlock.parse(data, 0, data.length);
        assertEquals(9, block.totalLength);
        assertArrayEquals(new byte[0], block.entries.get((short) 2));
    }
}
