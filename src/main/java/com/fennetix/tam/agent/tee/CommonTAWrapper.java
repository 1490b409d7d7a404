/*
 * Sends each TAM agent request to the TAM trusted application as one TEE command. Every public
 * method encodes its message as UTF-8 and passes it, with its own command id, to
 * TAInteration.invoke, which targets the default TA UUID. No state is kept between calls, so the
 * methods can be called in any order, and none of them reads its Context argument. getTaInfo
 * builds its JSON request itself, and query returns the reply as text rather than as a
 * TeeResponse.
 */
package com.fennetix.tam.agent.tee;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * The TAM agent's calls into the TAM trusted application: each one passes the JSON message to the
 * TA under its own command id.
 */
public class CommonTAWrapper {
    /**
     * Command numbers passed unchanged as commandId to TEECAPI.InvokeCommand, so each value must
     * match the numbering of the TA that receives it.
     */
    public static final int CMD_CREATE_SD = 0x01;
    public static final int CMD_UPDATE_SD = 0x02;
    public static final int CMD_DELETE_SD = 0x03;
    public static final int CMD_INSTALL_TA = 0x04;
    public static final int CMD_UPDATE_TA = 0x05;
    public static final int CMD_DELETE_TA = 0x06;
    public static final int CMD_DELETE_TA_BY_UUID = 0x07;
    public static final int CMD_GET_DEVICE_STATE = 0x08;
    public static final int CMD_SEND_TA = 0x09;
    public static final int CMD_GET_TA_INFO = 0x0A;
    public static final int CMD_QUERY = 0x0B;

    /**
     * A null message throws NullPointerException here, before any TEE call is made.
     */
    private static TeeResponse send(int commandId, String message) {
        return TAInteration.invoke(commandId, message.getBytes(StandardCharsets.UTF_8));
    }

    public TeeResponse createSd(Context context, String data) {
        return send(CMD_CREATE_SD, data);
    }

    public TeeResponse updateSd(Context context, String data) {
        return send(CMD_UPDATE_SD, data);
    }

    public TeeResponse deleteSd(Context context, String data) {
        return send(CMD_DELETE_SD, data);
    }

    public TeeResponse installTa(Context context, String data) {
        return send(CMD_INSTALL_TA, data);
    }

    public TeeResponse updateTa(Context context, String data) {
        return send(CMD_UPDATE_TA, data);
    }

    public TeeResponse deleteTa(Context context, String data) {
        return send(CMD_DELETE_TA, data);
    }

    public TeeResponse deleteTaByUuid(String data) {
        return send(CMD_DELETE_TA_BY_UUID, data);
    }

    public TeeResponse getDeviceState(Context context, String data) {
        return send(CMD_GET_DEVICE_STATE, data);
    }

    public TeeResponse sendTa(String data) {
        return send(CMD_SEND_TA, data);
    }

    public TeeResponse getTaInfo(Context context, String tamId, String uuid) {
        // Example: for tamId "t1" and uuid "u1" the TA receives
        // {"GetTAInfoRequest":{"tamid":"t1","taid":"u1"}} in UTF-8. The two values are inserted as
        // given.
        return send(CMD_GET_TA_INFO, "{\"GetTAInfoRequest\":{\"tamid\":\"" + tamId + "\",\"taid\":\"" + uuid + "\"}}");
    }

    /**
     * The TA's attestation over the nonce, or null when the TA refused it.
     */
    public String query(Context context, String nonce) {
        // getDataString gives null for any non-zero status, such as the -1 TAInteration sets when
        // the command throws. A status of 0 with an empty reply gives an empty string.
        return send(CMD_QUERY, nonce).getDataString();
    }
}
