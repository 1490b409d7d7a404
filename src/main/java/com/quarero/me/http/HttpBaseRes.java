/*
 * Base response body; isSuccess is true only for code 200, and toString prints code and message.
 */
package com.quarero.me.http;

public class HttpBaseRes {
    public int code;
    public String message;
    public long timestamp;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "code:" + code + "    message:" + message;
    }
}
