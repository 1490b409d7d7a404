/*
 * Key kinds as codes 1 to 4, which exportKey and generateKey pass to native code.
 */
package com.fennetix.crypto.params;

public enum KeyType {
    RSA_PRIVATE(0x01),
    RSA_PUBLIC(2),
    ECC_PRIVATE(0x03),
    ECC_PUBLIC(4),
    ;

    public int value = 0;

    KeyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
