package com.fennetix.ble_protocol.utils;

/**
 * Framing error: 101 ACK timeout, 102 retry limit reached, 103 frame type has no retry, 104 bad
 * frame, 105 NAK (sequence = the last frame the peer took).
 */
public class BLEException extends Exception {
    private final int errorCode;
    private final int sequence;

    public BLEException(int errorCode) {
        // Codes that carry no sequence get 0.
        this(errorCode, 0);
    }

    public BLEException(int errorCode, int sequence) {
        // For example, code 105 at sequence 7 gives the message "BLE error 105 at 7".
        super("BLE error " + errorCode + " at " + sequence);
        this.errorCode = errorCode;
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }
}
