/*
 * Bit masks for one ICCE control byte. The direction bit is 0x10, encryption is 0x08, response
 * mode is 0x04, and the packet position uses the low two bits. Values are combined with OR, for
 * example REQUEST | ENCRYPTED | ASYNC | MULTI_START gives 0x1D. PacketBit.fromFlags reads the
 * packet position back out of such a byte.
 */
package com.fennetix.ble_sdk.ble.icce;

/**
 * Bits of an ICCE control byte.
 */
public class ICCEControl {
    /**
     * Mask 0x10 does not overlap the encryption, response or packet masks, so all can share one
     * control byte.
     */
    public enum DirectionBit {
            RESPONSE(0x00),
            REQUEST(0x10);

            public int value;

            DirectionBit(int value) {
                this.value = value;
            }
        }

    /**
     * Mask 0x08. UNENCRYPTED is simply this bit cleared.
     */
    public enum EncryptionBit {
            UNENCRYPTED(0x00),
            ENCRYPTED(0x08);

            public int value;

            EncryptionBit(int value) {
                this.value = value;
            }
        }

    /**
     * Mask 0x04. SYNC means this bit is cleared.
     */
    public enum ResponseBit {
            SYNC(0x00),
            ASYNC(0x04);

            public int value;

            ResponseBit(int value) {
                this.value = value;
            }
        }

    /**
     * Position of a packet in a split message. 0x03 is the value with both low bits set.
     */
    public enum PacketBit {
            SINGLE(0x00),
            MULTI_START(0x01),
            MULTI_MIDDLE(0x02),
            MULTI_END(0x03);

            public int value;

            PacketBit(int value) {
                this.value = value;
            }

            /**
             * Only the low two bits are tested, and other flag bits are ignored. Flags with neither
             * low bit set give SINGLE.
             */
            static public PacketBit fromFlags(int flags) {
                // MULTI_END is tested first because its 0x03 contains both the 0x01 and the 0x02
                // bits. For example, flags 0x13 give MULTI_END, 0x12 give MULTI_MIDDLE, and 0x11
                // give MULTI_START.
                for (PacketBit m: new PacketBit[] {MULTI_END, MULTI_START, MULTI_MIDDLE}) {
                    if ((m.value & flags) == m.value) return m;
                }
                return SINGLE;
            }
        }
}
