/*
 * Loads the SHA-1 sample applet into a jCardSim simulator and sends byte-array commands through
 * CardManager.dispatchApdu. An install command for a loaded applet's AID is answered with that AID
 * followed by status 9000. After that, a select and a digest command reach the applet. An install
 * for an AID that was never loaded is answered with the two status bytes alone.
 */
package com.evvivo.jcardsim.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvivo.jcardsim.io.JavaCardInterface;
import com.licel.jcardsim.base.Simulator;
import com.licel.jcardsim.samples.Sha1Applet;

import org.junit.Test;

import java.util.Arrays;

import javacard.framework.AID;

public class CardManagerTest {
    /**
     * A bare Simulator made usable as the JavaCardInterface that dispatchApdu takes.
     */
    static class Card extends Simulator implements JavaCardInterface {
    }

    private static final byte[] AID_BYTES = {(byte) 0xF0, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    /**
     * Builds class 0x80, instruction 0xB8, Lc equal to the AID length plus 2, then the AID's
     * length byte, the AID and one zero byte. For the nine-byte AID this gives 16 bytes with Lc
     * 11.
     */
    private static byte[] install(byte[] aid) {
        byte[] command = new byte[7 + aid.length];
        command[0] = (byte) 0x80;
        command[1] = (byte) 0xB8;
        command[4] = (byte) (aid.length + 2);
        command[5] = (byte) aid.length;
        System.arraycopy(aid, 0, command, 6, aid.length);
        return command;
    }

    /**
     * The status word is the last two response bytes, written as four hex digits.
     */
    private static String sw(byte[] response) {
        return String.format("%02X%02X", response[response.length - 2], response[response.length - 1]);
    }

    @Test
    public void installAnswersTheAidAndOtherCommandsReachTheApplet() {
        Card card = new Card();
        card.loadApplet(new AID(AID_BYTES, (short) 0, (byte) AID_BYTES.length), Sha1Applet.class);
        byte[] installed = CardManager.dispatchApdu(card, install(AID_BYTES));
        assertArrayEquals(AID_BYTES, Arrays.copyOf(installed, AID_BYTES.length));
        assertEquals("9000", sw(installed));

        // A select by name: instruction 0xA4, P1 0x04, Lc set to the AID length, then the AID.
        byte[] select = new byte[5 + AID_BYTES.length];
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[4] = (byte) AID_BYTES.length;
        System.arraycopy(AID_BYTES, 0, select, 5, AID_BYTES.length);
        assertEquals("9000", sw(CardManager.dispatchApdu(card, select)));
        byte[] digest = CardManager.dispatchApdu(card, new byte[]{(byte) 0x80, 0x00, 0x00, 0x00, 0x03, 'a', 'b', 'c', 0x00});
        // The first four answer bytes match the well-known SHA-1 digest of "abc".
        assertEquals("A9993E36", String.format("%02X%02X%02X%02X", digest[0], digest[1], digest[2], digest[3]));
        assertEquals("9000", sw(digest));
        assertEquals("6E00", sw(CardManager.dispatchApdu(card, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00})));
    }

    @Test
    public void installOfAnAppletNotLoadedAnswersOnlyTheReason() {
        byte[] response = CardManager.dispatchApdu(new Card(), install(new byte[]{0x0A, 0x0B, 0x0C, 0x0D, 0x0E}));
        // Only the two status bytes come back, with no AID before them.
        assertEquals(2, response.length);
    }
}
