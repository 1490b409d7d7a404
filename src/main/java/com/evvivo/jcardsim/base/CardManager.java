package com.evvivo.jcardsim.base;

import com.evvivo.jcardsim.io.JavaCardInterface;

import javacard.framework.AID;
import javacard.framework.ISO7816;
import javacard.framework.SystemException;
import javacard.framework.Util;

/**
 * Base Card Manager class to handle default commands.
 */
public class CardManager
{

    /**
     * Process incoming APDU. Handle the Install applet command; other
     * commands are delegated to the JavaCardInterface object.
     *
     * @param jcInterface  connected cards' interface
     * @param apduCommand incoming command
     * @return response to JavaCard
     */
    public static byte[] dispatchApdu(final JavaCardInterface jcInterface, final byte[] apduCommand) {
        byte[] response = new byte[2];
        // CLA 0x80 with INS 0xB8 is treated as install. The command must be at least 2 bytes long.
        if (apduCommand[0] == (byte) 0x80 && apduCommand[1] == (byte) 0xB8) {
            try {
                // Byte 5 holds the AID length and the AID starts at offset 6. Byte 4 gives the
                // length of the data from offset 5 onward.
                AID aid = new AID(apduCommand, (short) 0x06, apduCommand[0x05]);
                jcInterface.createApplet(aid, apduCommand, (short) 0x05, apduCommand[0x04]);
                // The response is the AID followed by a 2-byte status. Example: a 5-byte AID gives
                // 7 bytes, with 0x9000 at offset 5.
                byte[] installResponse = new byte[apduCommand[0x05] + 2];
                aid.getBytes(installResponse, (short) 0x00);
                Util.setShort(installResponse, (short) (installResponse.length - 2), ISO7816.SW_NO_ERROR);
                return installResponse;
            } catch (SystemException e) {
                // On failure only the 2-byte reason code is returned, with no AID.
                Util.setShort(response, (short) 0x00, e.getReason());
            }
        } else {
            response = jcInterface.transmitCommand(apduCommand);
        }
        return response;
    }
}
