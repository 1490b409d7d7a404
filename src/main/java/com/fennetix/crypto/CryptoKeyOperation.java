/*
 * Java front end for native crypto operations: attest, then begin, update and finish to process
 * data in pieces, plus getOutputSize. Every method forwards its arguments by position to a native
 * method on this instance and returns the native result unchanged. The single-array overloads of
 * update and finish cover the whole array, and the three-argument forms let callers pass a slice.
 */
package com.fennetix.crypto;

import com.fennetix.crypto.params.OperationSetting;

public class CryptoKeyOperation extends CryptoCore {
    public static final String TAG = "CryptoKeyManager";

    private native byte[] nativeAttest(String authKeyId, String businessId, byte[] localId);

    private native int nativeBegin(
            OperationSetting setting,
            String authKeyId,
            String moduleHash,
            String localId,
            byte[] businessId);

    private native byte[] nativeFinish(byte[] inputData, int startOff, int length);

    private native int nativeGetOutputSize(int length);

    private native byte[] nativeUpdate(byte[] inputData, int startOff, int length);

    public CryptoKeyOperation(String spId) {
        super(spId);
    }

    /**
     * The three arguments fill the native authKeyId, businessId and localId parameters in that
     * order.
     */
    public byte[] attest(String businessId, String serviceProviderId, byte[] attestParameter) {
        return nativeAttest(businessId, serviceProviderId, attestParameter);
    }

    /**
     * Returns the native status code; the setting object is passed through whole rather than
     * reduced to codes here.
     */
    public int begin(OperationSetting operationSetting,
                     String businessId,
                     String serviceProviderId,
                     String operatingKeyId,
                     byte[] operationParameter) {
        return nativeBegin(operationSetting, businessId, serviceProviderId, operatingKeyId, operationParameter);
    }

    /**
     * Covers the whole array from offset 0; a null array throws NullPointerException before any
     * native call.
     */
    public byte[] finish(byte[] inputData) {
        return nativeFinish(inputData, 0, inputData.length);
    }

    /**
     * startOff and length pick a slice, for example offset 4 and length 8 cover bytes 4 to 11.
     */
    public byte[] finish(byte[] inputData, int startOff, int length) {
        return nativeFinish(inputData, startOff, length);
    }

    public int getOutputSize(int length) {
        return nativeGetOutputSize(length);
    }

    /**
     * Same whole-array rule as finish: offset 0, length inputData.length.
     */
    public byte[] update(byte[] inputData) {
        return nativeUpdate(inputData, 0, inputData.length);
    }

    public byte[] update(byte[] inputData, int startOff, int length) {
        return nativeUpdate(inputData, startOff, length);
    }
}
