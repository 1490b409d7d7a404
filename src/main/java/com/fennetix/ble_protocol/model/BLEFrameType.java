package com.fennetix.ble_protocol.model;

/**
 * Frame type, sent as its ordinal in byte 0 of a frame. RESPONSE frames are ACK/NAKs, NORMAL and
 * STREAM frames wait for one, FAST and CONTROL frames do not; CONTROL frames carry authentication.
 */
public enum BLEFrameType {
    /**
     * Each constant's ordinal is sent as byte 0, so the constant order must stay fixed.
     */
    RESPONSE,
    NORMAL,
    FAST,
    CONTROL,
    STREAM
}
