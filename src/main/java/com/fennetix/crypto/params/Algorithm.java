/*
 * Maps four algorithm choices to int codes 1 to 4 returned by getValue.
 */
package com.fennetix.crypto.params;

public enum Algorithm {
    RSA(1),
    EC(2),
    AES(3),
    HMAC(4),
    ;

    public int value = 0;

    Algorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
