package com.fennetix.ble_sdk.ble.icce;

/**
 * Mask 0x04. SYNC means this bit is cleared.
 */
public enum ICCEControl$ResponseBit {
        SYNC(0x00),
        ASYNC(0x04);

        public int value;

        ICCEControl$ResponseBit(int value) {
            this.value = value;
        }
    }
