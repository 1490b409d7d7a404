package com.fennetix.ble_sdk.ble.icce;

/**
 * Mask 0x08. UNENCRYPTED is simply this bit cleared.
 */
public enum ICCEControl$EncryptionBit {
        UNENCRYPTED(0x00),
        ENCRYPTED(0x08);

        public int value;

        ICCEControl$EncryptionBit(int value) {
            this.value = value;
        }
    }
