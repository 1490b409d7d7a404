package com.fennetix.ble_protocol.auth;

/**
 * First byte of a CONTROL frame's payload. The phone sends REQUEST, the car answers CHALLENGE with
 * a random, the phone sends RESPONSE (HMAC of the random under the auth token), the car ends with
 * RESULT (0 = success). DISCONNECT asks the car to drop the link.
 */
public enum BLEAuthCommand {
    /**
     * Each constant's ordinal is its wire value, so reordering these constants changes the
     * protocol.
     */
    REQUEST,
    CHALLENGE,
    RESPONSE,
    RESULT,
    DISCONNECT
}
