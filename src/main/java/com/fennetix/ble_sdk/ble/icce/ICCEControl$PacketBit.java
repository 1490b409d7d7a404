package com.fennetix.ble_sdk.ble.icce;

public enum ICCEControl$PacketBit {
        SINGLE(0x00),
        MULTI_START(0x01),
        MULTI_MIDDLE(0x02),
        MULTI_END(0x03);

        public int value;

        ICCEControl$PacketBit(int value) {
            this.value = value;
        }

        /**
         * Only the low two bits are tested, and other flag bits are ignored. Flags with neither
         * low bit set give SINGLE.
         */
        static public ICCEControl$PacketBit fromFlags(int flags) {
            for (ICCEControl$PacketBit m: new ICCEControl$PacketBit[] {MULTI_START, MULTI_MIDDLE, MULTI_END}) {
                if ((m.value & flags) == m.value) return m;
            }
            return SINGLE;
        }
    }
