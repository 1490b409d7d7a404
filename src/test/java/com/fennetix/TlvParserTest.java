/*
 * Checks TlvParser.findTlvValue on entries made of a two-byte tag, a two-byte length and the
 * value.
 */
package com.fennetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import javacard.framework.ISOException;

public class TlvParserTest {
    @Test
    public void findsATagPastOtherEntriesAndRefusesTruncatedData() {
        // Entry 0x0016 holds "VIN" at bytes 4 to 6; entry 0x0067 starts at 4 + 3 = 7 and holds
        // 0x02 at byte 11.
        byte[] tlv = {0x00, 0x16, 0x00, 0x03, 'V', 'I', 'N', 0x00, 0x67, 0x00, 0x01, 0x02};
        assertArrayEquals(new byte[]{0x02}, TlvParser.findTlvValue(tlv, (short) 0, (short) 0x67));
        assertArrayEquals("VIN".getBytes(), TlvParser.findTlvValue(tlv, (short) 0, (short) 0x16));
        try {
            // Tag 0x0039 is in no entry, so the search runs off the end and throws reason 0xA003.
            TlvParser.findTlvValue(tlv, (short) 0, (short) 0x39);
            fail();
        } catch (ISOException e) {
            assertEquals((short) 0xA003, e.getReason());
        }
    }
}
