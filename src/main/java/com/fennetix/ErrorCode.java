/*
 * Wraps an int result code; toString gives its decimal text, so 42 prints as "42".
 */
package com.fennetix;

/**
 * A native result code.
 */
public class ErrorCode {
    public final int code;

    public ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
