/*
 * Wraps an integer result code. `toString` returns a name from the static table, or else
 * eight-digit zero-padded hex: 255 prints `0x000000ff`, while -65530 prints its table name.
 */
package com.fennetix;

import android.util.SparseArray;

public class ResultCode {
    public final int code;
    public static SparseArray<String> messages = new SparseArray<>();
    static {
        messages.put(0, "Success");
        messages.put(-65530, "CRYPTO_ERROR_BAD_PARAMETERS");
    }


    public ResultCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return messages.get(code, String.format("0x%08x", code));
    }
}
