/*
 * Replaces TEECAPI's native calls under Robolectric, so no TEE is reached and every reply is built
 * in Java from the request.
 */
package com.fennetix.teec;

import android.util.Base64;

import com.fennetix.tam.agent.tee.CommonTAWrapper;
import com.fennetix.tam.agent.tee.TAInteration;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the TEE (a device) behind TEECAPI's native calls: a context always opens, only the
 * TAM trusted application is installed, and it answers each command with a plain "pass" reply in the
 * message format the agent expects (one-key JSON, the to-be-signed part base64url-encoded in
 * "payload").
 */
@Implements(value = TEECAPI.class, isInAndroidSdk = false)
public class ShadowTEECAPI {
    public static final String SERIAL_NO = "STANDINTEE000001";

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int TEEC_InitializeContext_native(String name, Context context) {
        // The context opens for any name, where a real TEE client context can fail to initialize.
        return TeeResult.TEEC_SUCCESS;
    }

    @Implementation
    protected static void TEEC_FinalizeContext_native(Context context) {
    }

    @Implementation
    protected static int TEEC_OpenSession_native(Context context, Session session, UUID destination,
            int connectionMethod, int connectionData, Operation operation, ReturnOrigin returnOrigin) {
        boolean installed = destination.toString().equals(UUID.StringToUUID(TAInteration.TAM_TA_UUID).toString());
        return installed ? TeeResult.TEEC_SUCCESS : TeeResult.TEEC_ERROR_ITEM_NOT_FOUND;
    }

    @Implementation
    protected static void TEEC_CloseSession_native(Session session) {
    }

    @Implementation
    protected static int TEEC_InvokeCommand_native(Session session, int commandID, Operation operation,
            ReturnOrigin returnOrigin) {
        Parameter[] params = ReflectionHelpers.getField(operation, "params");
        MemoryReference input = (MemoryReference) params[0];
        MemoryReference output = (MemoryReference) params[1];
        byte[] reply;
        try {
            reply = answer(commandID, new String(input.buffer, 0, input.size, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return TeeResult.TEEC_ERROR_BAD_FORMAT;
        }
        if (reply.length > output.buffer.length) {
            return TeeResult.TEEC_ERROR_SHORT_BUFFER;
        }
        System.arraycopy(reply, 0, output.buffer, 0, reply.length);
        output.size = reply.length;
        return TeeResult.TEEC_SUCCESS;
    }

    private static byte[] answer(int commandID, String message) throws Exception {
        if (commandID == TAInteration.CMD_GET_SERIAL_NO) {
            return SERIAL_NO.getBytes(StandardCharsets.US_ASCII);
        }
        if (commandID == CommonTAWrapper.CMD_QUERY) {
            return new JSONObject().put("nonce", message).put("deviceId", SERIAL_NO).toString().getBytes(StandardCharsets.UTF_8);
        }
        JSONObject request = new JSONObject(message);
        String op = request.names().getString(0);
        if (!op.endsWith("Request")) {
            return new JSONObject().put("status", "pass").toString().getBytes(StandardCharsets.UTF_8);
        }
        String name = op.substring(0, op.length() - "Request".length());
        JSONObject tbs = new JSONObject().put("status", "pass");
        if (commandID == CommonTAWrapper.CMD_GET_TA_INFO) {
            tbs = new JSONObject().put("taid", request.getJSONObject(op).optString("taid")).put("ta_version", "1");
        }
        String tbsName = commandID == CommonTAWrapper.CMD_GET_TA_INFO ? "TAInformationTBS" : name + "TBSResponse";
        String payload = Base64.encodeToString(new JSONObject().put(tbsName, tbs).toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new JSONObject().put(name + "Response", new JSONObject().put("payload", payload))
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}
