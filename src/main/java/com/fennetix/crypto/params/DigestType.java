/*
 * Digest choices as int codes: None is 0, and MD5 through SHA-512 run 0x31 to 0x36 in order.
 */
package com.fennetix.crypto.params;

public enum DigestType {
    None(0),
    MD5(0x31),
    SHA1(0x32),
    SHA_2_224(0x33),
    SHA_2_256(0x34),
    SHA_2_384(0x35),
    SHA_2_512(0x36),
    ;

    public int value = 0;

    DigestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
