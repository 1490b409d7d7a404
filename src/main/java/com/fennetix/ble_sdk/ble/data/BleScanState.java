/*
 * Scanner state with a numeric code: -1 when idle, 1 while scanning.
 */
package com.fennetix.ble_sdk.ble.data;

public enum BleScanState {

    STATE_IDLE(-1),
    STATE_SCANNING(1);

    public int code;

    BleScanState(int code) {
        this.code = code;
    }
}
