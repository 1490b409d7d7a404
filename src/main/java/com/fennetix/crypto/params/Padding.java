/*
 * Padding choices as int codes: NoPadding is 0, the others 0x21, 0x23 and 0x26.
 */
package com.fennetix.crypto.params;

public enum Padding {
    NoPadding(0x0),
    OAEPPadding(0x21),
    PKCS1Padding(0x23),
    PKCS5Padding(0x26),
    ;

    public int value = 0;

    Padding(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
