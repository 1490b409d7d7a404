package com.fennetix.ble_sdk.ble.icce;

/**
 * Mask 0x10 does not overlap the encryption, response or packet masks, so all can share one
 * control byte.
 */
public enum ICCEControl$DirectionBit {
        RESPONSE(0x00),
        REQUEST(0x10);

        public int value;

        ICCEControl$DirectionBit(int value) {
            this.value = value;
        }
    }
