package com.fennetix;

import javacard.framework.ISOException;
import javacard.framework.Util;

/**
 * 对于tlv解析的辅助类，目前该类让tlv解析采用递归的方式
 */

public class TlvParser {

    public static byte[] findTlvValue(byte[] tlv, short offset, short tag) {
        // Needs four bytes at offset: a two-byte tag, then a two-byte length.
        if (tlv.length < (offset + 4)) {
            throw new ISOException((short) -24573);
        }
        short curTag = Util.getShort(tlv, offset);
        short curLen = Util.getShort(tlv, (short) (offset + 2));
        if (curLen < 0) {
            throw new ISOException((short) -24573);
        }
        if (curTag == tag) {
            // The value must fit after the four-byte header; otherwise the same error is thrown.
            if (tlv.length < offset + 4 + curLen) {
                throw new ISOException((short) -24573);
            }
            byte[] value = new byte[curLen];
            Util.arrayCopyNonAtomic(tlv, (short) (offset + 4), value, (short) 0, curLen);
            return value;
        }

        // Skips this entry's header and value; recursion stops only on a match, a negative length,
        // or when too few bytes remain.
        return findTlvValue(tlv, (short) (offset + 4 + curLen), tag);
    }
}
