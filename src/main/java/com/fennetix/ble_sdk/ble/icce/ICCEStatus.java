/*
 * Unchecked exception carrying an ICCE status code; ICCECommandID throws it with 0x03 when a
 * command number is unknown for its message type. No message is passed to the superclass, so
 * toString is the readable form.
 */
package com.fennetix.ble_sdk.ble.icce;

public class ICCEStatus extends RuntimeException {

    public int code;

    public ICCEStatus(int code) {
        super();
        this.code = code;
    }

    @Override
    public String toString() {
        // Maps each known code to short text; codes with no case, such as 0x01 or 0x09, fall
        // through to default and read unknown.
        switch (code) {
            case 0x00:
                return "success";
            case 0x02:
                return "unsupported message";
            case 0x03:
                return "unsupported command";
            case 0x04:
                return "no access";
            case 0x05:
                return "system busy";
            case 0x06:
                return "format error";
            case 0x07:
                return "parse fail";
            case 0x08:
                return "auth fail";
            case 0x10:
                return "FSN error";
            case 0x11:
                return "timeout";
            case 0x12:
                return "length error";
            case 0x13:
                return "crc error";
            case 0x14:
                return "lost packet";
            default:
                return "unknown";
        }
    }
}
