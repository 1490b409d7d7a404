/*
 * Type codes that Operation packs four to an int, one per nibble; Value and MemoryReference extend
 * this class.
 */
package com.fennetix.teec;

/**
 * Parameter - the parameter to set into operation.
 *
 */
public class Parameter {
    public static final int TEEC_NONE = 0x00000000;
    public static final int TEEC_VALUE_INPUT = 0x00000001;
    public static final int TEEC_VALUE_OUTPUT = 0x00000002;
    public static final int TEEC_VALUE_INOUT = 0x00000003;
    /**
     * No code 4 exists, so checkparamtype rejects it.
     */
    public static final int TEEC_MEMREF_TEMP_INPUT = 0x00000005;
    public static final int TEEC_MEMREF_TEMP_OUTPUT = 0x00000006;
    public static final int TEEC_MEMREF_TEMP_INOUT = 0x00000007;

    public static final int TEEC_CONFIG_PAYLOAD_REF_COUNT = 4;

    @Override
    protected void finalize() {

    }
}
