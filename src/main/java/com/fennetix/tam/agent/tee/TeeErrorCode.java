/*
 * Maps the TEE client's numeric result values to named constants, so that a raw status can be
 * turned into an enum value. Each constant stores its TeeResult value in code, and fromCode
 * searches values() linearly for the first constant holding that number.
 */
package com.fennetix.tam.agent.tee;

import com.fennetix.teec.TeeResult;

/**
 * Error codes a TA reports, by the TEE client's result values.
 */
public enum TeeErrorCode {
    TEEC_ERROR_GENERIC(TeeResult.TEEC_ERROR_GENERIC),
    TEEC_ERROR_ACCESS_DENIED(TeeResult.TEEC_ERROR_ACCESS_DENIED),
    TEEC_ERROR_CANCEL(TeeResult.TEEC_ERROR_CANCEL),
    TEEC_ERROR_ACCESS_CONFLICT(TeeResult.TEEC_ERROR_ACCESS_CONFLICT),
    TEEC_ERROR_EXCESS_DATA(TeeResult.TEEC_ERROR_EXCESS_DATA),
    TEEC_ERROR_BAD_FORMAT(TeeResult.TEEC_ERROR_BAD_FORMAT),
    TEEC_ERROR_BAD_PARAMETERS(TeeResult.TEEC_ERROR_BAD_PARAMETERS),
    TEEC_ERROR_BAD_STATE(TeeResult.TEEC_ERROR_BAD_STATE),
    TEEC_ERROR_ITEM_NOT_FOUND(TeeResult.TEEC_ERROR_ITEM_NOT_FOUND),
    TEEC_ERROR_NOT_IMPLEMENTED(TeeResult.TEEC_ERROR_NOT_IMPLEMENTED),
    TEEC_ERROR_NOT_SUPPORTED(TeeResult.TEEC_ERROR_NOT_SUPPORTED),
    TEEC_ERROR_NO_DATA(TeeResult.TEEC_ERROR_NO_DATA),
    TEEC_ERROR_OUT_OF_MEMORY(TeeResult.TEEC_ERROR_OUT_OF_MEMORY),
    TEEC_ERROR_BUSY(TeeResult.TEEC_ERROR_BUSY),
    TEEC_ERROR_COMMUNICATION(TeeResult.TEEC_ERROR_COMMUNICATION),
    TEEC_ERROR_SECURITY(TeeResult.TEEC_ERROR_SECURITY),
    TEEC_ERROR_SHORT_BUFFER(TeeResult.TEEC_ERROR_SHORT_BUFFER),
    TEEC_ERROR_EXTERNAL_CANCEL(TeeResult.TEEC_ERROR_EXTERNAL_CANCEL),
    TEEC_ERROR_TARGET_DEAD(TeeResult.TEEC_ERROR_TARGET_DEAD);

    /**
     * Raw TeeResult value for the constant, compared by fromCode.
     */
    public final int code;

    TeeErrorCode(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code that is not listed.
     */
    public static TeeErrorCode fromCode(int code) {
        // values() returns a new array on each call. The loop returns the first match, so if two
        // listed TeeResult values were equal, the constant declared first would be returned.
        for (TeeErrorCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        // Any code not listed gets null, so callers must check the result before using it.
        return null;
    }
}
