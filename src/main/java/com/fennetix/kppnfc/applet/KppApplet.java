/*
 * Serves a proprietary APDU command set on a Java Card style applet that forwards the actual work
 * to an attached KppService. Incoming command data is collected across chained commands into
 * receiveBuffer and parsed as TLV to find lookup keys. Replies are built in responseBuffer and
 * sent in chunks of at most 255 bytes, with the remainder fetched through GET RESPONSE. While a
 * reply is still pending, responseOffset is not -1 and process accepts only GET RESPONSE.
 * setService must be called before the service-backed commands can return data.
 */
package com.fennetix.kppnfc.applet;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fennetix.BlockingResult;
import com.fennetix.HexUtils;
import com.fennetix.KppService;
import com.fennetix.SignCallback;
import com.fennetix.TlvParser;

import java.util.List;

import javacard.framework.APDU;
import javacard.framework.APDUException;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.JCSystem;
import javacard.framework.MultiSelectable;
import javacard.framework.Util;
import javacard.security.CryptoException;

public class KppApplet extends Applet implements MultiSelectable {

    /**
     * Injected through setService; stays null until then, and commands 0x05 and 0x07 then log and
     * answer with no data.
     */
    public KppService service;
    public static String VERSION = "1.0";
    public static String TAG = KppApplet.class.getSimpleName();


    /**
     * Transient reply buffer that is cleared on deselect; at most 2048 bytes can be staged, and
     * GET RESPONSE reads its tail through responseOffset.
     */
    public final byte[] responseBuffer = JCSystem.makeTransientByteArray((short) 2048, JCSystem.CLEAR_ON_DESELECT);
    /**
     * Holds the concatenated data of a command chain; dataOffset is the write position and
     * dataLength the usable length for the command being handled.
     */
    public final byte[] receiveBuffer = JCSystem.makeTransientByteArray((short) 1024, JCSystem.CLEAR_ON_DESELECT);

    /**
     * Caps both the size of each sent chunk and the count reported in SW2 of a 61xx status, so SW2
     * never exceeds 0xFF.
     */
    public static short MAX_RESPONSE_LENGTH = 255;
    /**
     * Set by commands 0x05 and 0x07 and reused by 0xDA, so 0xDA stores under whatever key the last
     * such command found.
     */
    public String vin = null;
    public int mode = 0;
    /**
     * responseOffset == -1 means no reply is pending; any other value is the next byte GET
     * RESPONSE will send.
     */
    public short responseOffset, responseLength, dataLength, dataOffset;

    /**
     * The install parameters are ignored; the instance only registers itself.
     */
    public KppApplet(byte[] bArray, short bOffset, byte bLength) {
        register();
    }

    public static void install(byte[] bArray, short bOffset, byte bLength) {
        new KppApplet(bArray, bOffset, bLength);
    }

    // Sends at most MAX_RESPONSE_LENGTH bytes; the rest is kept for following GET RESPONSE commands.
    public final void sendResponse(APDU apdu, short length, short le) {
        {
            // Chunk size is min(255, le). Example: length 600 with le 256 sends 255 bytes, keeps
            // offset 255, and reports 345 remaining as 0x61FF.
            short l = MAX_RESPONSE_LENGTH;
            if (le < l) {
                l = le;
            }
            if (l < length) {
                apdu.setOutgoingLength(l);
                apdu.sendBytesLong(responseBuffer, (short) 0, l);
                responseOffset = l;
                responseLength = length;
                throwStatusWord(ISO7816.SW_BYTES_REMAINING_00);
                return;
            }
        }
        apdu.setOutgoingLength(length);
        apdu.sendBytesLong(responseBuffer, (short) 0, length);
        // A complete reply clears the buffer and sets responseOffset back to -1, so the next
        // command is dispatched normally.
        resetResponseBuffer();
    }

    public final void throwStatusWord(short sw1) {
        // Throwing SW_UNKNOWN when nothing is pending means callers must set responseOffset first.
        // The method always throws.
        if (responseOffset == -1) {
            throw new ISOException(ISO7816.SW_UNKNOWN);
        }
        // SW2 carries the remaining count, clipped to 255. Example: 90 bytes left with sw1 0x6100
        // gives 0x615A.
        short remaining = (short) (responseLength - responseOffset);
        if (remaining > MAX_RESPONSE_LENGTH) {
            throw new ISOException((short) (sw1 + MAX_RESPONSE_LENGTH));
        }
        throw new ISOException((short) (sw1 + remaining));
    }

    public final void resetReceiveBuffer() {
        dataOffset = 0;
        dataLength = 0;
        Util.arrayFillNonAtomic(receiveBuffer, (short) 0, (short) receiveBuffer.length, (byte) 0);
    }

    public final void resetResponseBuffer() {
        responseOffset = -1;
        responseLength = 0;
        Util.arrayFillNonAtomic(responseBuffer, (short) 0, (short) responseBuffer.length, (byte) 0);
    }

    @Override
    public void process(APDU apdu) {
        byte[] apduBuffer = apdu.getBuffer();
        short length = 0;
        // Masking with 0xFC drops the logical channel bits, so 0x81 is treated the same as 0x80
        // and 0x91 the same as 0x90.
        byte cla = (byte) (apduBuffer[ISO7816.OFFSET_CLA] & (byte) 0xfc);
        byte ins = apduBuffer[ISO7816.OFFSET_INS];
        // A SELECT discards any pending reply and any partial chain.
        if (selectingApplet()) {
            resetResponseBuffer();
            resetReceiveBuffer();
        } else if (responseOffset == -1) {
            // Only proprietary classes, 0x80 through 0x9F after masking, get past this check.
            if ((byte) (cla & 0xe0) != (byte) 0x80) {
                ISOException.throwIt(ISO7816.SW_CLA_NOT_SUPPORTED);
            }
            short bytesReceived = apdu.setIncomingAndReceive();
            // A chain whose total exceeds 1024 bytes is dropped entirely and answered with 6700.
            if (bytesReceived < 0 || dataOffset < 0 || dataOffset + bytesReceived > receiveBuffer.length) {
                resetReceiveBuffer();
                ISOException.throwIt(ISO7816.SW_WRONG_LENGTH);
            }
            Util.arrayCopyNonAtomic(apduBuffer, ISO7816.OFFSET_CDATA, receiveBuffer, dataOffset, bytesReceived);
            short thisDataOffset = dataOffset;
            // For a class other than 0x80 or 0x90, such as 0x88, dataLength stays at the bytes
            // chained before this command and dataOffset is not advanced.
            dataLength = thisDataOffset;
            // Command chaining: keep collecting data and answer without payload
            if (cla == (byte) 0x90) {
                dataOffset = (short) (thisDataOffset + bytesReceived);
                sendResponse(apdu, (short) 0, apdu.setOutgoing());
                return;
            }
            // The final command of a chain makes the whole collected data usable. Example: 200
            // chained bytes followed by 50 gives dataLength 250, and the next command starts
            // writing at 0 again.
            if (cla == (byte) 0x80) {
                dataOffset = 0;
                dataLength = (short) (thisDataOffset + bytesReceived);
            }

            short param = Util.makeShort(apduBuffer[ISO7816.OFFSET_P1], apduBuffer[ISO7816.OFFSET_P2]);
            try {
                switch (ins) {
                    case (byte) 0xCA: {
                        short le = apdu.setOutgoing();
                        // P1P2 0x0008 returns the ASCII VERSION string and 0x000A returns the
                        // single byte 0x01. Any other value gives 6A83.
                        if (param == 0x08) {
                            try {
                                byte[] result = VERSION.getBytes("US-ASCII");
                                length = (short) result.length;
                                Util.arrayCopyNonAtomic(result, (short) 0, responseBuffer, (short) 0, length);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (param == 0x0a) {
                            byte[] result = new byte[]{0x01};
                            length = (short) 1;
                            Util.arrayCopyNonAtomic(result, (short) 0, responseBuffer, (short) 0, length);
                        } else {
                            ISOException.throwIt((short) 0x6A83);
                        }
                        sendResponse(apdu, length, le);
                        break;
                    }
                    case (byte) 0xDA:
                        // Base64-encodes the whole received data and stores it through the service
                        // under the current vin and mode fields. No reply data is sent.
                        if (param == (short) 0x0006) {
                            try {
                                byte[] bytes = new byte[dataLength];
                                Util.arrayCopyNonAtomic(receiveBuffer, (short)0, bytes, (short)0, dataLength);
                                String str_rsp = Base64.encodeToString(bytes, Base64.DEFAULT);
                                Log.e(TAG, "whiteListRsp: " + str_rsp);
                                if (!TextUtils.isEmpty(str_rsp)) {
                                    service.putKeyValue(vin, mode, str_rsp);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            apdu.setOutgoing();
                        } else {
                            ISOException.throwIt((short) 0x6A83);
                        }
                        break;
                    case (byte) 0x0D:
                        // Replies with three bytes. Only the first is written here; the other two
                        // are whatever the buffer holds, and the buffer is zeroed after each
                        // completed reply and on select.
                        responseBuffer[0] = (byte) 0x07;
                        sendResponse(apdu, (short) 3, apdu.setOutgoing());
                        break;
                    case (byte) 0x05: {
                        short le = apdu.setOutgoing();
                        try {
                            if (service != null) {
                                // vin comes from TLV tag 0x16 and mode from tag 0x67 of the
                                // received data. Service failures are caught, so the command then
                                // ends with an empty reply and no error status.
                                vin = getVin();
                                mode = getMode();
                                if (!TextUtils.isEmpty(vin)) {
                                    byte[] certifyBytes = service.readBytes(vin, mode);
                                    Log.e(TAG, "certifyBytes: " + HexUtils.toHex(certifyBytes));
                                    if (certifyBytes != null) {
                                        length = (short) certifyBytes.length;
                                        Util.arrayCopyNonAtomic(certifyBytes, (short) 0, responseBuffer, (short) 0, length);
                                    }
                                }
                            } else {
                                Log.e(TAG, "not set KppService");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendResponse(apdu, length, le);
                        break;
                    }
                    case (byte) 0x07: {
                        short le = apdu.setOutgoing();
                        try {
                            if (service != null) {
                                vin = getVin();
                                mode = getMode();
                                if (!TextUtils.isEmpty(vin)) {
                                    List<String> whiteList = service.getStoredList(vin, mode);
                                    if (whiteList.isEmpty()) {
                                        Log.e(TAG, "whiteList is empty");
                                    } else {
                                        // Only the first stored entry is used; it is Base64 text
                                        // decoded to raw bytes. Byte 1 must be 0x01, otherwise
                                        // 6984 is returned.
                                        String base64EncodeStr = whiteList.get(0);
                                        byte[] whiteListBytes = Base64.decode(base64EncodeStr, Base64.DEFAULT);
                                        Log.e(TAG, "whiteListBytes: " + HexUtils.toHex(whiteListBytes));
                                        short whiteListBytesLen = (short) whiteListBytes.length;
                                        byte[] whiteListArray = new byte[whiteListBytesLen];
                                        Util.arrayCopy(whiteListBytes, (short) 0, whiteListArray,
                                                (short) 0, whiteListBytesLen);
                                        if (whiteListArray[1] != (byte) 0x01) {
                                            throw new ISOException((short) 0x6984);
                                        }

                                        // Look for the 8-byte revoke count (tag 0x39) in the list's TLV records
                                        short whiteListOffset = 0;
                                        // Records start at byte 14, each with a 2-byte tag and a
                                        // 2-byte length, so the step is 4 + length. Example: a
                                        // 0x0039 record at 14 with length 8 sets whiteListOffset
                                        // to 18 and moves on to 26.
                                        for (short offset = 14; offset < whiteListBytesLen;) {
                                            if (Util.getShort(whiteListArray, offset) == 0x39) {
                                                if (Util.getShort(whiteListArray, (short) (offset + 2)) != 0x0008) {
                                                    throw new ISOException((short) 0x6984);
                                                }
                                                whiteListOffset = (short) (offset + 4);
                                            }
                                            // A negative length is rejected so the offset cannot
                                            // move backwards and loop forever.
                                            if (Util.getShort(whiteListArray, (short) (offset + 2)) < 0) {
                                                throw new ISOException((short) 0x6984);
                                            }
                                            offset = (short) (offset + 2 + Util.getShort(whiteListArray, (short) (offset + 2)) + 2);
                                        }

                                        byte[] revokeBytes = readReceived((short) 0x39);
                                        Log.e(TAG, "revokeCountBytes: " + HexUtils.toHex(revokeBytes));
                                        boolean isNewWhiteList = true;
                                        // Index 7 is compared first, so byte 7 is treated as the
                                        // most significant. A received count above the stored one
                                        // marks the list as old and the reply stays empty. An
                                        // equal or lower count returns the list.
                                        for(int i = 7; i >= 0; i--) {
                                            short revokeByte = (short) (revokeBytes[0 + i] & 0xFF);
                                            short whiteListByte  = (short) (whiteListArray[(short)(whiteListOffset + i)] & 0xFF);
                                            if (revokeByte == whiteListByte) {
                                                continue;
                                            }
                                            if (revokeByte < whiteListByte) {
                                                isNewWhiteList = true;
                                                break;
                                            }

                                            if (revokeByte > whiteListByte) {
                                                isNewWhiteList = false;
                                                break;
                                            }
                                        }
                                        if (isNewWhiteList) {
                                            length = whiteListBytesLen;
                                            Util.arrayCopyNonAtomic(whiteListArray, (short) 0, responseBuffer, (short) 0, length);
                                        } else {
                                            Log.e(TAG, "whiteList is an old version");
                                        }
                                    }
                                }
                            } else {
                                Log.e(TAG, "not set KppService");
                            }
                        } catch (ISOException e) {
                            // Only 6984 reaches the reader; any other ISOException raised while
                            // building the reply is swallowed and an empty reply is sent.
                            if (e.getReason() == (short) 0x6984) {
                                throw e;
                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendResponse(apdu, length, le);
                        break;
                    }
                    case (byte) 0x09: {
                        short le = apdu.setOutgoing();
                        try {
                            // Slot 0 starts as a one-byte zero array. The outer array is handed to
                            // SignCallback so a signature can be placed there, which means the
                            // length check below always passes.
                            byte[][] sign_result = new byte[1][1];
                            byte[] nonceBytes = new byte[dataLength];
                            Util.arrayCopyNonAtomic(receiveBuffer, (short) 0, nonceBytes, (short) 0, dataLength);
                            // The nonce is the received data as lowercase hex. Example: bytes 0xAB
                            // 0x01 become "ab01".
                            String nonce = HexUtils.toHex(nonceBytes).toLowerCase();
                            Log.e(TAG, "nonceBytes: " + HexUtils.toHex(nonceBytes));

                            BlockingResult result = new BlockingResult<>();
                            service.registerUd(nonce, new SignCallback(this, sign_result, result));
                            // Wait until the callback has delivered the signature
                            result.getValue();
                            if(sign_result.length != 0){
                                byte[] signBytes = sign_result[0];
                                if(signBytes.length != 0) {
                                    Log.e(TAG, "signBytes: " + HexUtils.toHex(signBytes));
                                    length = (short) signBytes.length;
                                    Util.arrayCopyNonAtomic(signBytes, (short)0, responseBuffer, (short)0, length);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendResponse(apdu, length, le);
                        break;
                    }
                    default:
                        ISOException.throwIt(ISO7816.SW_INS_NOT_SUPPORTED);
                        break;
                }
            } catch (CryptoException e) {
                // Card exceptions are mapped to status words by adding their reason to a base.
                // Example: a CryptoException with reason 3 yields 0xA103.
                ISOException.throwIt((short) (0xA100 + e.getReason()));
            } catch (APDUException e) {
                ISOException.throwIt((short) (0xA120 + e.getReason()));
            }
        } else {
            // Any other command while a reply is pending gets 64xx with the remaining count, and
            // the pending reply is kept.
            if (ins != (byte) 0xC0 && ins != (byte) 0xC1) {
                throwStatusWord((short) 0x6400);
            }
            short le = apdu.setOutgoing();
            // le is capped to what remains so the last chunk ends exactly at responseLength.
            short remaining = (short) (responseLength - responseOffset);
            if (le > remaining) {
                le = remaining;
            }
            apdu.setOutgoingLength(le);
            apdu.sendBytesLong(responseBuffer, responseOffset, le);
            responseOffset += le;
            if (responseOffset < responseLength) {
                throwStatusWord(ISO7816.SW_BYTES_REMAINING_00);
                return;
            }
            resetResponseBuffer();
        }
    }


    @Override
    public boolean select(boolean appInstAlreadyActive) {
        // Always accepts selection; the buffer and chain reset happens in process on the SELECT
        // command.
        return true;
    }

    @Override
    public void deselect(boolean appInstStillActive) {
    }

    /**
     * Returns null when tag 0x16 is absent, because building a String from a null array throws and
     * the exception is caught.
     */
    public final String getVin() {
        try {
            byte[] vinBytes = readReceived((short) 0x16);
            String vin = new String(vinBytes, "US-ASCII");
            Log.e(TAG, "vin: " + vin);
            return vin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setService(KppService service) {
        this.service = service;
    }

    /**
     * Uses only the first byte of tag 0x67, read as unsigned 0 to 255. It returns 0 if the tag is
     * absent or empty.
     */
    public final int getMode() {
        int mode = 0;
        try {
            byte[] modeBytes = readReceived((short) 0x67);
            if (modeBytes.length != 0) {
                mode = modeBytes[0] & 0xFF;
                Log.e(TAG, "mode: " + mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Searches only the first dataLength bytes, so it gives correct results only after the current
     * command has set dataLength, as happens at the end of a chain.
     */
    public final byte[] readReceived(short tag) {
        byte[] receiveBytes = new byte[dataLength];
        Util.arrayCopyNonAtomic(receiveBuffer, (short) 0, receiveBytes, (short) 0, dataLength);
        Log.e(TAG, "receiveBytes: " + HexUtils.toHex(receiveBytes));
        return TlvParser.findTlvValue(receiveBytes, (short) 0, tag);
    }

}
