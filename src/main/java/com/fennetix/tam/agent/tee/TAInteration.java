/*
 * Runs one command against a trusted application through the TEE client API. Each call builds a
 * fresh context, session and operation, opens a session to the TA by UUID, and invokes the command
 * with the input as a temporary input buffer and a 32 KiB output buffer. It then closes the
 * session and finalizes the context in reverse order. The main invoke is synchronized on the
 * class, so commands from different threads run one at a time. Any exception becomes a TeeResponse
 * with status -1 and empty data.
 */
package com.fennetix.tam.agent.tee;

import android.util.Log;

import com.fennetix.teec.Context;
import com.fennetix.teec.MemoryReference;
import com.fennetix.teec.Operation;
import com.fennetix.teec.Parameter;
import com.fennetix.teec.Session;
import com.fennetix.teec.TEECAPI;
import com.fennetix.teec.UUID;

import java.util.Arrays;

/**
 * One command to a trusted application (the TAM one unless another is named): opens a TEE session, sends the input bytes, and
 * returns what the TA wrote back.
 */
public class TAInteration {
    private static final String TAG = "TAInteration";
    /**
     * Parsed with UUID.StringToUUID on every call, and used as the target by the two-argument
     * invoke.
     */
    public static final String TAM_TA_UUID = "7a4f3c1e5b2d4e8f9c6a0b1d2e3f4a5b";
    public static final int CMD_GET_SERIAL_NO = 0x0F;
    /**
     * Capacity of the reply buffer, 32 × 1024 = 32768 bytes; only output.size bytes of it are
     * copied out.
     */
    private static final int OUTPUT_SIZE = 32 * 1024;

    public static TeeResponse invoke(int commandId, byte[] input) {
        return invoke(TAM_TA_UUID, commandId, input);
    }

    public static synchronized TeeResponse invoke(String taUuid, int commandId, byte[] input) {
        Context context = new Context();
        Session session = new Session();
        Operation operation = new Operation();
        MemoryReference output = new MemoryReference(OUTPUT_SIZE);
        operation.setParamTypes(Operation.ParamTypes(Parameter.TEEC_MEMREF_TEMP_INPUT,
                Parameter.TEEC_MEMREF_TEMP_OUTPUT, Parameter.TEEC_NONE, Parameter.TEEC_NONE));
        // A null input is sent as an empty buffer, which is how getSerialNo calls it.
        operation.setParam(0, new MemoryReference(input == null ? new byte[0] : input));
        operation.setParam(1, output);
        try {
            TEECAPI.InitializeContext(null, context);
            try {
                TEECAPI.OpenSession(context, session, UUID.StringToUUID(taUuid),
                        TEECAPI.TEEC_LOGIN_PUBLIC, 0, null, null);
                try {
                    TEECAPI.InvokeCommand(session, commandId, operation, null);
                    // Copies the first output.size bytes, the size the memory reference holds
                    // after the call. On this path the status is always 0, so errors show only
                    // when they arrive as exceptions.
                    return new TeeResponse(0, Arrays.copyOf(output.buffer, output.size));
                } finally {
                    // The nested finally blocks close the session before the context is finalized,
                    // and they run whether the command returns or throws.
                    TEECAPI.CloseSession(session);
                }
            } finally {
                TEECAPI.FinalizeContext(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "TA command " + commandId + " failed: " + e.getMessage());
            return new TeeResponse(-1, null);
        }
    }

    public static byte[] getSerialNo() {
        // getData is never null, so a failed command returns an empty array, the same as an empty
        // serial.
        return invoke(CMD_GET_SERIAL_NO, null).getData();
    }
}
