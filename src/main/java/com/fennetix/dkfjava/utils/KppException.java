/*
 * Checked exception that pairs a message with an integer error code; toString appends that code as
 * zero-padded hex.
 */
package com.fennetix.dkfjava.utils;

public class KppException extends Exception {
    public KppException() {}
    public KppException(final String message, final int code) {
        super(message);
        error_code = code;
    }
    public int getCode() {
        return error_code;
    }
    @Override
    public String toString() {
        // Code 255 prints as 000000ff, and -1 prints as ffffffff.
        return super.toString() + " Error code: " + String.format("%08x", error_code);
    }

    public int error_code;
};
