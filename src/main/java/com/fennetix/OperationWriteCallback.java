/*
 * Adapts a BLE frame write to the continue-operation callback. Success maps to
 * `onOperationSuccess`; failure maps to `onOperationFailure` with a `KPPException` carrying the
 * BLE error code and the message "write fail". The manager argument is not kept.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class OperationWriteCallback implements BleFrameRequest.BleFrameCallback {
    public final ContinueOperationCallback callback;

    public OperationWriteCallback(
            SecureSessionManager manager,
            ContinueOperationCallback continueOperationCallback) {
        this.callback = continueOperationCallback;
    }

    /**
     * Progress is not forwarded, so the continue-operation callback only ever learns the final
     * outcome of the write.
     */
    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }

    @Override
    public void onSuccess() {
        this.callback.onOperationSuccess();
    }

    @Override
    public void onFailure(BleException bleException) {
        this.callback.onOperationFailure(new KPPException(bleException.getCode(), "write fail"));
    }
}
