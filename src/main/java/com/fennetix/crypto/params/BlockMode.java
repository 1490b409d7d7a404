/*
 * Block modes as int codes; None is 0 and the others run 0x11 to 0x14.
 */
package com.fennetix.crypto.params;

public enum BlockMode {
    None(0),
    ECB(0x11),
    CBC(0x12),
    CTR(0x13),
    GCM(0x14),
    ;

    public int value = 0;

    BlockMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
