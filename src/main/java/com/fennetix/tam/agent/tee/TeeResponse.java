package com.fennetix.tam.agent.tee;

import java.nio.charset.StandardCharsets;

/**
 * Reply of one TA command: the TEE status and the bytes the TA wrote; a failed command has no
 * data.
 */
public class TeeResponse {
    private final int status;
    private final byte[] data;

    public TeeResponse(int status, byte[] data) {
        this.status = status;
        // Null data is stored as an empty array, so getData never returns null.
        this.data = data == null ? new byte[0] : data;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }

    public String getDataString() {
        // A non-zero status gives null even when data is present.
        return status == 0 ? new String(data, StandardCharsets.UTF_8) : null;
    }
}
