package com.fennetix.ble_sdk.ble.icce;

/**
 * Top-level ICCE message types; ICCECommandID uses these to pick which command enum to search.
 */
public enum ICCEMessageID {
    AUTH(0x01),
    COMMAND(0x02),
    NOTIFICATION(0x03),

    CUSTOM(0x80);

    public int value;

    ICCEMessageID(int value) {
        this.value = value;
    }

}
