/*
 * Key purposes as single-bit values 0x2, 0x4, 0x8 and 0x10; generateKey passes one chosen value's
 * int to native code.
 */
package com.fennetix.crypto.params;

public enum OperationPurpose {
    KEY_PURPOSE_SIGN(0x2),
    KEY_PURPOSE_VERIFY(0x4),
    KEY_PURPOSE_ENCRYPT(0x08),
    KEY_PURPOSE_DECRYPT(0x10),
    ;

    public int value = 0;

    OperationPurpose(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
