package com.fennetix;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for an NFC key card on the phone's reader (a Robolectric shadow of IsoDep, registered by
 * a test's @Config(shadows = NfcCardStandIn.class)): its key applet answers SELECT with 9000, keeps
 * the data of a STORE DATA (INS E2) and gives it back on GET DATA (INS CA); anything else is
 * answered 6D00 (instruction not supported).
 */
@Implements(IsoDep.class)
public class NfcCardStandIn extends ShadowIsoDep {
    /** What the card's applet holds. */
    public static byte[] stored = new byte[0];
    /** The commands the card was sent, in hex. */
    public static final List<String> received = new ArrayList<>();

    @Implementation
    @Override
    protected byte[] transceive(byte[] apdu) {
        // Answers whether or not connect() was called, unlike IsoDep, which throws when the tag is
        // not connected.
        received.add(HexUtils.toHex(apdu));
        if (apdu.length >= 4 && apdu[1] == (byte) 0xA4) {
            return new byte[]{(byte) 0x90, 0x00};
        }
        if (apdu.length >= 5 && apdu[1] == (byte) 0xE2) {
            stored = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF));
            return new byte[]{(byte) 0x90, 0x00};
        }
        if (apdu.length >= 4 && apdu[1] == (byte) 0xCA) {
            byte[] answer = Arrays.copyOf(stored, stored.length + 2);
            answer[stored.length] = (byte) 0x90;
            return answer;
        }
        return new byte[]{0x6D, 0x00};
    }
}
